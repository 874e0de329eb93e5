/*
 * Lets the contextual action bar take navbar colours from an AppTheme: the back-button icon
 * colour, the title text colour and the background.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBActionBarContextView extends GBActionBarContextView implements AppThemeThemeable {

    public ChameleonGBActionBarContextView(Context context) {
        super(context);
    }

    public ChameleonGBActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBActionBarContextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The cast unboxes the chameleon_style tag, so the tag must hold an Integer before
        // applyTheme runs. A null tag throws NullPointerException, and a tag of another type
        // throws ClassCastException.
        int style = (int) getTag(R.id.chameleon_style);


            setBackButtonColor(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
            setTitleColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
            setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));


    }
}
