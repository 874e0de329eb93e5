/*
 * Swipe-to-refresh layout whose progress circle takes the app background colour and whose progress
 * indicator takes the primary background-icon colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBSwipeRefreshLayout extends GBSwipeRefreshLayout implements AppThemeThemeable {

    public ChameleonGBSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ChameleonGBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = (int) getTag(R.id.chameleon_style);

        // The default branch is the only one, so both colours are set whatever the style value is.
        // The tag must be an Integer that has been set.
        switch (style) {
            default:
                setProgressBackgroundColorSchemeColor(theme.get(ThemeColor.APP_BGD));
                setProgressColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
        }
    }
}
