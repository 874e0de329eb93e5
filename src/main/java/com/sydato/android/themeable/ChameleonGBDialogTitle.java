/*
 * Sets a dialog title's text colour to the theme's LAYER_TEXT_MAIN whenever applyTheme runs,
 * whatever its style; the constructors only forward to GBDialogTitle.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBDialogTitle extends GBDialogTitle implements AppThemeThemeable {

    public ChameleonGBDialogTitle(Context context) {
        super(context);
    }

    public ChameleonGBDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBDialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The cast unboxes the tag, so the chameleon_style tag must hold an Integer before the
        // text colour can be set.
        int chameleonStyle = (int) getTag(R.id.chameleon_style);

        setTextColor(theme.get(ThemeColor.LAYER_TEXT_MAIN));
    }
}
