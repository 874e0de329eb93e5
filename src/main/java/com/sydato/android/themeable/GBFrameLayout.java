/*
 * A FrameLayout that can be themed. applyTheme hands the view to GBLayoutUtil.setBackground, which
 * picks a background from the style recorded for this view.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class GBFrameLayout extends FrameLayout implements AppThemeThemeable {

    public GBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards the color to FrameLayout unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        GBLayoutUtil.setBackground(this, appTheme);
    }

}
