package com.sydato.android.home.search;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.view.HomeCollapsingToolbar;

/**
 * Home header without the action strip, notification alert and current-user views; the search
 * screen places its own action strip over it.
 */
public class SearchCollapsingToolbar extends HomeCollapsingToolbar {

    public SearchCollapsingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // the search header does not show the action strip or the alert views
        removeView(actionStrip);
        removeView(notificationAlertView);
        removeView(currentUserView);
    }

    @Override
    protected boolean shouldAnimateAlerts() {
        // With those views removed, there are no alerts left to animate.
        return false;
    }
}
