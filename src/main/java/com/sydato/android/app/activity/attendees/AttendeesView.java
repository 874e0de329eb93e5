/*
 * Hosts the attendees screen: a ViewPager showing the two pages of AttendeesPagerAdapter, linked
 * to a TabLayout, plus a loading overlay and the search menu item given to setSearchMenuItem.
 * refresh runs a networking fetch whose completion caches the result and hands it to both page
 * containers. Search start and finish are broadcast on the EventBus so the list containers can
 * stash and restore items. Other bus events select a tab, update a changed user, change request
 * rows or force a refresh. onFinishInflate must run first, since it creates the pager adapter.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.profile.misc.AttendeesLoadedEvent;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.messaging.event.AddConnectionsEvent;
import com.sydato.android.messaging.event.AlphabetIndexerVisibilityEvent;
import com.sydato.android.messaging.event.AttendeeSearchFinished;
import com.sydato.android.messaging.event.AttendeeSearchStarted;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

public class AttendeesView extends RelativeLayout implements AppThemeThemeable {

    private TabLayout tabs;
    private ViewPager viewPager;

    private AttendeesPagerAdapter pagerAdapter;
    /**
     * True between onAttendeeSearchStarted and onAttendeeSearchFinished; while set, page changes
     * skip refreshing from the cached result.
     */
    private boolean inSearchMode = false;
    private MenuItem searchMenuItem;
    private View loadingOverlay;

    /**
     * Last fetch result, reused when switching pages; it stays null until the first fetch
     * completes, and a null result makes the containers clear their adapters.
     */
    private AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult mLastNetworkingDataFetchResult;

    public AttendeesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchMenuItem(MenuItem item) {
        this.searchMenuItem = item;
    }

    public void onAttendeeSearchStarted() {
        // AttendeesListContainerView reacts to this event by hiding its tip box and stashing its
        // leading items.
        EventBus.getDefault().post(new AttendeeSearchStarted());
        inSearchMode = true;
    }

    public void onAttendeeSearchFinished() {
        EventBus.getDefault().post(new AttendeeSearchFinished());
        inSearchMode = false;

        AttendeesListContainerView attendeesListContainerView = pagerAdapter.getAttendeesListView();
    }

    public void onEventMainThread(ConnectionChangedEvent connectionChangedEvent) {
        if (connectionChangedEvent != null && connectionChangedEvent.getUser() != null && pagerAdapter != null) {
            pagerAdapter.updateAttendee(connectionChangedEvent.getUser());
        }
    }

    public void onEventMainThread(AddConnectionsEvent addConnectionsEvent) {
        // Selects the first tab, which holds the full attendees list.
        tabs.getTabAt(0).select();
    }

    public void onEventMainThread(AlphabetIndexerVisibilityEvent alphabetIndexerVisibilityEvent) {
    }

    public void onEventMainThread(CurrentUserUpdatedEvent currentUserUpdatedEvent) {
        // Runs refresh with forceRefresh set to true.
        refresh(true);
    }

    public void onEventMainThread(AdjustIncomingRequestsEvent adjustIncomingRequestsEvent) {

        // Ignored until the pager has created the attendees adapter.
        if (adjustIncomingRequestsEvent == null || pagerAdapter == null
            || pagerAdapter.getAttendeesAdapter() == null) {
            return;
        }

        // VIEW_ALL calls showAllRequests; any other action calls showLessRequests.
        switch (adjustIncomingRequestsEvent.getViewAction()) {
            case VIEW_ALL:
                pagerAdapter.getAttendeesAdapter().showAllRequests();
                break;
            default:
                pagerAdapter.getAttendeesAdapter().showLessRequests();
                break;
        }
    }

    public void refresh() {
        refresh(false);
    }

    public void refresh(boolean forceRefresh) {

        // The false value makes each attached list container hide its check-in tip box while
        // loading.
        EventBus.getDefault().post(new ToggleCheckInBannerEvent(false));
        loadingOverlay.setVisibility(VISIBLE);
        // searchMenuItem is used without a null check, so setSearchMenuItem must be called before
        // refresh; search stays disabled until the fetch completes.
        searchMenuItem.setEnabled(false);

        if (loadingOverlay.getVisibility() != VISIBLE) {
            loadingOverlay.setVisibility(VISIBLE);
        }

        // forceRefresh and GlobalsUtil.GUIDE are passed through to the fetch.
        AsyncTaskNetworkingDataFetch networkingDataFetch = new AsyncTaskNetworkingDataFetch( getContext(), forceRefresh ,GlobalsUtil.GUIDE) {

            @Override
            protected void onPostExecute(AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult result) {
                // onPostExecute runs on the main thread, so the pages, overlay and menu item can
                // be updated directly here.
                super.onPostExecute(result);

                mLastNetworkingDataFetchResult = result;
                refreshAttendeesView(result);
                refreshConnectionsView(result);
                loadingOverlay.setVisibility(GONE);
                searchMenuItem.setEnabled(true);

                // Posted only after both pages have received the result.
                EventBus.getDefault().post(new AttendeesLoadedEvent());
            }

        };

        networkingDataFetch.execute();

    }

    private void refreshAttendeesView() {
        refreshAttendeesView(mLastNetworkingDataFetchResult);
    }

    private void refreshAttendeesView(AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult networkingDataFetchResult) {
        // Does nothing while page 0 has no view yet.
        AttendeesListContainerView listContainerView = pagerAdapter.getAttendeesListView();
        if (listContainerView != null) {
            listContainerView.refresh(networkingDataFetchResult);
        }
    }

    private void refreshConnectionsView() {
        refreshConnectionsView(mLastNetworkingDataFetchResult);
    }

    private void refreshConnectionsView(AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult networkingDataFetchResult) {
        AttendeesConnectionListContainerView listContainerView = pagerAdapter.getAttendeesConnectionListView();
        if (listContainerView != null) {
            listContainerView.refresh(networkingDataFetchResult);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            // In the layout editor none of this runs, leaving every field null.
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            pagerAdapter = new AttendeesPagerAdapter(getContext());
            // After a user in either list is tapped and the profile started, an expanded search
            // view is collapsed.
            pagerAdapter.setItemSelectedListener(new AttendeesPagerAdapter.ItemSelectedListener() {
                @Override
                public void onItemSelected() {
                    if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
                        searchMenuItem.collapseActionView();
                    }
                }
            });

            viewPager.setAdapter(pagerAdapter);

            tabs = (TabLayout) findViewById(R.id.tab_group);
            tabs.setupWithViewPager(viewPager);

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs) {
                @Override
                public void onPageSelected(int position) {
                    // Re-evaluates the keyline for the newly selected tab.
                    toggleTabGroupKeyline();

                    if (!inSearchMode) {
                        if (position == 1) {
                            refreshAttendeesView();
                        } else {
                            refreshConnectionsView();
                        }
                    }
                }
            });

            loadingOverlay = findViewById(R.id.loadingOverlayAttendeesView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    protected void search(String query) {
        // The query goes to each page that currently has a view.
        AttendeesListContainerView attendeesListView = pagerAdapter.getAttendeesListView();
        if (attendeesListView != null) {
            attendeesListView.search(query);
        }

        AttendeesConnectionListContainerView connectionsListView = pagerAdapter.getAttendeesConnectionListView();
        if (connectionsListView != null) {
            connectionsListView.search(query);
        }
    }

    private void toggleTabGroupKeyline() {

        // Only the container of the selected tab has its keyline updated.
        if (tabs.getSelectedTabPosition() == 0) {
            AttendeesListContainerView containerView = pagerAdapter.getAttendeesListView();
            if (containerView != null) {
                boolean shouldShow = shouldShowTabGroupKeyline(containerView.getAdapter());
                containerView.getKeyline().setVisibility(!shouldShow ? GONE : VISIBLE);

            }
        } else {
            AttendeesConnectionListContainerView containerView = pagerAdapter.getAttendeesConnectionListView();
            if (containerView != null) {
                boolean shouldShow = shouldShowTabGroupKeyline(containerView.getAdapter());
                containerView.getKeyline().setVisibility(!shouldShow ? GONE : VISIBLE);
            }
        }

    }

    private boolean shouldShowTabGroupKeyline(UserRecyclerViewAdapter adapter) {
        // True only when the first row is an empty-state row, plain or for a search, so the
        // keyline is visible for an empty state and gone once the list has content; a null adapter
        // gives false.
        return adapter != null && (adapter.getItemViewType(0) == AttendeeAdapterItem.EMPTY
                || adapter.getItemViewType(0) == AttendeeAdapterItem.EMPTY_SEARCH);

    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only the background colour follows the theme.
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }
}
