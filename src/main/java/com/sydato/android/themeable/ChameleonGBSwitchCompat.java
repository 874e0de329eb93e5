/*
 * Switch whose label text takes the theme's main row text colour after the parent's own theming
 * has run.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBSwitchCompat extends GBSwitchCompat implements AppThemeThemeable {

    public ChameleonGBSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Parent theming runs first, so if both set the text colour, the one below is the one left
        // in place.
        super.applyTheme(theme);

        int style = (int) getTag(R.id.chameleon_style);

        switch (style) {
            default:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
                break;
        }
    }

}
