/*
 * Sets a card's background by the card style its chameleon style resolves to. General and home
 * cards use the card background colour, and passphrase cards use the input background colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBCardView extends GBCardView implements AppThemeThemeable {

    public ChameleonGBCardView(Context context) {
        super(context);
    }

    public ChameleonGBCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = (int) getTag(R.id.chameleon_style);


        // Three candidate styles go to the style graph. A result matching none of the cases leaves
        // the card background unchanged.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.HomeCard, R.style.PassphraseCard, R.style.Card)) {
            case R.style.Card:
                setCardBackgroundColor(theme.get(ThemeColor.CARD_BGD));
                break;
            // HomeCard is its own case although it uses the same colour as Card, so either one can
            // change colour without touching the other.
            case R.style.HomeCard:
                setCardBackgroundColor(theme.get(ThemeColor.CARD_BGD));
                break;
            // setCardBackgroundColor changes the card's own background rather than the view
            // background, so the card keeps its rounded shape.
            case R.style.PassphraseCard:
                setCardBackgroundColor(theme.get(ThemeColor.INPUT_BGD));
                break;
        }
    }
}
