/*
 * Colours a callout's border and background from the theme's two callout colours.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBCallout extends GBCallout implements AppThemeThemeable {

    public ChameleonGBCallout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);

        // The border and the background read separate theme entries, so a theme can give them
        // different colours.
        setBorderColor(theme.get(ThemeColor.CALLOUT_BORDER));
        setBackgroundColor(theme.get(ThemeColor.CALLOUT_BGD));
    }
}
