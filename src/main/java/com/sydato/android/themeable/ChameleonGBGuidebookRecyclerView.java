/*
 * Colours a list's dividers and background from an AppTheme based on its chameleon_style tag. Card
 * lists get CARD_KEYLINE and CARD_BGD, and feed lists get a derived background. Through the
 * default branches, all other styles get ROW_KEYLINE and ROW_BGD, so all three properties are set
 * on every call.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBGuidebookRecyclerView extends GBGuidebookRecyclerView implements AppThemeThemeable {

    public ChameleonGBGuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int chameleonStyle = (int) getTag(R.id.chameleon_style);
        // For any given style, setLastDivider and setDivider receive the same keyline colour, so
        // the last divider matches the others.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.List_Card)) {
            case R.style.List_Card:
                setLastDivider(theme.get(ThemeColor.CARD_KEYLINE));
                break;
            default:
                setLastDivider(theme.get(ThemeColor.ROW_KEYLINE));
        }
        // Feed lists derive their background from APP_BGD through ColorUtils.adjustColor with AUTO and 0.03f.
        // Unmatched styles use ROW_BGD.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.List_Card, R.style.List_Feed)) {
            case R.style.List_Card:
                setBackgroundColor(theme.get(ThemeColor.CARD_BGD));
                break;
            case R.style.List_Feed:
                setBackgroundColor(com.sydato.theme.view.ColorUtils.adjustColor(theme.get(ThemeColor.APP_BGD), com.sydato.theme.ColorMode.AUTO, 0.03f));
                break;
            default:
                setBackgroundColor(theme.get(ThemeColor.ROW_BGD));
        }
        // List_Feed is not a candidate here, so feed lists get ROW_KEYLINE dividers while using
        // their derived background.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.List_Card)) {
            case R.style.List_Card:
                setDivider(theme.get(ThemeColor.CARD_KEYLINE));
                break;
            default:
                setDivider(theme.get(ThemeColor.ROW_KEYLINE));
                break;
        }
    }
}
