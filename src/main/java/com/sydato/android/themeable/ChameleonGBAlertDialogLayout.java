/*
 * Gives alert dialog layouts the theme's layer background colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBAlertDialogLayout extends GBAlertDialogLayout implements AppThemeThemeable {

    public ChameleonGBAlertDialogLayout(Context context) {
        super(context);
    }

    public ChameleonGBAlertDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);


            // Sets a solid colour background, so any drawable background from the style is
            // replaced.
            setBackgroundColor(theme.get(ThemeColor.LAYER_BGD));


    }
}
