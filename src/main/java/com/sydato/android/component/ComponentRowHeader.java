/*
 * Horizontal or vertical container that repaints its background in the theme's list-header color
 * each time applyTheme is called.
 */
package com.sydato.android.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

/**
 * A row header whose background follows the app theme's list header color.
 */
public class ComponentRowHeader extends LinearLayout implements AppThemeThemeable {

    public ComponentRowHeader(Context context) {
        super(context);
    }

    public ComponentRowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentRowHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ComponentRowHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the background changes; children are left to theme themselves.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.LIST_HEADER_BGD));
    }
}
