/*
 * Turns a user's pull gesture into a posted HomeRefreshEvent and drives its spinner from home
 * loading events received over the default EventBus. It subscribes only while attached to a
 * window. Loading-started events turn the spinner on for loads that are not the initial one, and
 * loading-complete events turn it off. The colors come from resources at construction, and
 * applyTheme replaces them with theme colors.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.home.event.HomeLoadingCompleteEvent;
import com.sydato.android.home.event.HomeLoadingStartedEvent;
import com.sydato.android.home.event.HomeRefreshEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

import de.greenrobot.event.EventBus;

/**
 * Swipe-to-refresh layout for the home feed that posts refresh events and follows home loading events.
 */
public class HomeSwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, AppThemeThemeable {

    public HomeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is its own refresh listener, so a completed pull gesture lands in onRefresh
        // below.
        setOnRefreshListener(this);
        setProgressBackgroundColorSchemeResource(R.color.app_bgd);
        setColorSchemeResources(R.color.app_bgd_icon_primary);

        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // this is necessary so default behavior is disabled
                return insets;
            }
        });


    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so view state can be
     * changed here directly; the check skips the call when no spinner is showing.
     */
    public void onEventMainThread(HomeLoadingCompleteEvent event) {
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    public void onEventMainThread(HomeLoadingStartedEvent event) {
        // Initial loads leave the spinner off; later loads, such as one triggered from onRefresh,
        // show it until the complete event arrives.
        if (!event.isInitialLoad()) {
            setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        new HomeRefreshEvent(true).post();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the bus from holding this view,
        // or calling into it, once it leaves the window.
        EventBus.getDefault().register(HomeSwipeRefreshLayout.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(HomeSwipeRefreshLayout.this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // These theme values override the resource colors set in the constructor, so whichever of
        // the two ran last decides the colors.
        int primaryBgd = theme.get(ThemeColor.APP_BGD);
        int iconForBgd = theme.get(ThemeColor.APP_BGD_ICON_PRIMARY);

        setProgressBackgroundColorSchemeColor(primaryBgd);
        setColorSchemeColors(iconForBgd);
    }
}
