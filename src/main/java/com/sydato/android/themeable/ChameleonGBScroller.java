/*
 * Scroller that colours its grabber with the theme's primary background-icon colour on each theme
 * application.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBScroller extends GBScroller implements AppThemeThemeable {

    public ChameleonGBScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The tag must hold an Integer. It is still read, even though the lone default branch
        // makes every style behave the same.
        final int style = (int) getTag(R.id.chameleon_style);

        switch (style) {
            default:
                setGrabberColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
        }
    }
}
