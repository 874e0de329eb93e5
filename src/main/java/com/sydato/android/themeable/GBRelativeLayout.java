/*
 * A RelativeLayout that takes part in app theming through AppThemeThemeable. applyTheme hands the
 * whole theme to GBLayoutUtil.setBackground, which decides how the background looks. Background
 * tint lists are dropped unless SdkUtil.isLollipop() is true.
 */
package com.sydato.android.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.util.SdkUtil;

public class GBRelativeLayout extends RelativeLayout implements AppThemeThemeable {

    public GBRelativeLayout(Context context) {
        super(context);
    }

    public GBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // When the check fails, the tint list never reaches the parent and the current background
        // stays as it was.
        if (SdkUtil.isLollipop()) {
            super.setBackgroundTintList(tint);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // This view only passes itself and the theme; GBLayoutUtil chooses the background.
        GBLayoutUtil.setBackground(this, theme);
    }
}
