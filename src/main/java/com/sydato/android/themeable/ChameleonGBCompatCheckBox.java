/*
 * Leaves the colouring of the app-compat check box to the applyTheme of GBCompatCheckBox and adds
 * none of its own.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class ChameleonGBCompatCheckBox extends GBCompatCheckBox implements AppThemeThemeable {

    public ChameleonGBCompatCheckBox(Context context) {
        super(context);
    }

    public ChameleonGBCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The superclass runs first. A missing or non-Integer chameleon_style tag makes the cast
        // below throw only after the superclass has applied its colours.
        super.applyTheme(theme);
        int style = (int) getTag(R.id.chameleon_style);


    }
}
