/*
 * TabLayout that takes its colours from an AppTheme. Unselected tab text uses TAB_TEXT, while the
 * selected tab text and the indicator share TAB_KEYLINE_SELECTED.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class GBTabLayout extends TabLayout implements AppThemeThemeable {

    public GBTabLayout(Context context) {
        super(context);
    }

    public GBTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Read once and used for both calls, so the selected text and the indicator always get the
        // same colour.
        int keylineSelected = theme.get(ThemeColor.TAB_KEYLINE_SELECTED);
        setTabTextColors(theme.get(ThemeColor.TAB_TEXT), keylineSelected);
        setSelectedTabIndicatorColor(keylineSelected);
    }
}
