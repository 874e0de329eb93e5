/*
 * Button that meets the themeable interface by handing its whole theming step to the parent button
 * class.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class GBAppCompatButton extends ChameleonGBComponentButton implements AppThemeThemeable {

    public GBAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAppCompatButton(Context context) {
        super(context);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // No extra colours are set here. The parent class decides every colour from the theme.
        super.applyTheme(theme);
    }

}
