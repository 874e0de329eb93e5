/*
 * Leaves the colouring of the app-compat button to the applyTheme of GBAppCompatButton.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class ChameleonGBAppCompatButton extends GBAppCompatButton implements AppThemeThemeable {

    public ChameleonGBAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBAppCompatButton(Context context) {
        super(context);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The superclass applies its colours first. If the chameleon_style tag is missing or not
        // an Integer, the cast below throws only after that work is done.
        super.applyTheme(theme);
        int style = (int) getTag(R.id.chameleon_style);


    }
}
