/*
 * Shows the home feed as a vertical list whose adapter is built for the current space, and keeps
 * the list in step with app events. While attached to a window it is subscribed to the default
 * EventBus. It refreshes the adapter when the current user changes or a refresh is requested,
 * rebuilds the adapter when the space changes, and scrolls to the top after a scan is chosen or
 * loading completes. On screens wider than the configured feed width, it pads both sides so the
 * feed sits centered.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.sydato.theme.ColorMode;
import com.sydato.theme.view.ColorUtils;
import com.sydato.android.R;
import com.sydato.android.home.event.HomeLoadingCompleteEvent;
import com.sydato.android.home.event.HomeRefreshEvent;
import com.sydato.android.home.event.ScanSelectedEvent;
import com.sydato.android.home.feed.HomeFeedAdapter;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;

import de.greenrobot.event.EventBus;

public class HomeRecyclerView extends GuidebookRecyclerView
        implements AppThemeThemeable {

    HomeFeedAdapter adapter;

    public HomeRecyclerView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Center the recyclerview content
        int availableWidth = getResources().getDisplayMetrics().widthPixels;
        // Stays -1 when the dimension is not defined, which the check below treats as no width
        // limit.
        int appHomeFeedWidth = -1;

        try {
            appHomeFeedWidth = (int) getResources().getDimension(R.dimen.app_home_feed_width);
        } catch (Resources.NotFoundException nfe) {
            // App home feed width not being set is okay.
        }

        // The padding is split with integer division: a 1080 px screen and a 721 px feed leave 359
        // px, which gives 179 px on each side with one pixel left over.
        if ((appHomeFeedWidth > 0) && (appHomeFeedWidth < availableWidth)) {
            int paddingLeftPlusRight = (availableWidth - appHomeFeedWidth);
            setPadding(paddingLeftPlusRight / 2, getPaddingTop(), paddingLeftPlusRight / 2, getPaddingBottom());
        }
    }

    public void onEventMainThread(CurrentUserUpdatedEvent ignoredEvent) {
        adapter.refresh(true, true);
    }

    public void onEventMainThread(ScanSelectedEvent ignoredEvent) {
        smoothScrollToPosition(0);
    }

    public void onEventMainThread(HomeRefreshEvent event) {
        adapter.refresh(false, event.shouldForce());
    }

    public void onEventMainThread(HomeLoadingCompleteEvent homeLoadingCompleteEvent) {
        smoothScrollToPosition(0);
    }

    public void onEventMainThread(SpaceChangedEvent spaceChangedEvent) {
        // A fresh adapter is made for whichever space is current now, set on the list and
        // refreshed at once.
        adapter = new HomeFeedAdapter(getContext(), SpacesManager.get().getCurrentSpace());
        setAdapter(adapter);
        adapter.refresh(true, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sticky registration also delivers the latest sticky event of each handled type, so state
        // posted with postSticky before attachment still reaches the list.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters first, so no handler runs once the view is leaving the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Builds the first adapter for the current space; the SpaceChangedEvent handler replaces
        // it later.
        adapter = new HomeFeedAdapter(getContext(), SpacesManager.get().getCurrentSpace());
        setAdapter(adapter);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int eggshell = theme.get(ThemeColor.APP_BGD);
        // The background is the theme's app background color adjusted by a 0.03 factor in AUTO
        // mode.
        int color = ColorUtils.adjustColor(eggshell, ColorMode.AUTO, 0.03f);
        setBackgroundColor(color);
    }
}
