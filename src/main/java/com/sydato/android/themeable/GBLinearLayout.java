/*
 * A LinearLayout that can be themed. It offers all four framework constructors and passes each
 * straight to LinearLayout. applyTheme hands the view to GBLayoutUtil.setBackground, which picks a
 * background from the style recorded for the view.
 */
package com.sydato.android.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class GBLinearLayout extends LinearLayout implements AppThemeThemeable {

    public GBLinearLayout(Context context) {
        super(context);
    }

    public GBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop on, so this one must
     * not be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Leaves the background alone when no recorded style matches one handled by GBLayoutUtil.
     */
    @Override
    public void applyTheme(AppTheme appTheme) {
        GBLayoutUtil.setBackground(this, appTheme);
    }

}
