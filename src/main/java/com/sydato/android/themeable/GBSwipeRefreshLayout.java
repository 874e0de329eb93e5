/*
 * SwipeRefreshLayout with setProgressColor, which makes a single colour the whole spinner colour
 * scheme. Its background-colour override only defers to the parent.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class GBSwipeRefreshLayout extends SwipeRefreshLayout {

    public GBSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressColor(int color) {
        setColorSchemeColors(color);
    }

    @Override
    public void setProgressBackgroundColorSchemeColor(int color) {
        super.setProgressBackgroundColorSchemeColor(color);
    }
}
