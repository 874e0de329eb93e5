/*
 * Hosts the admin session list with pull-to-refresh, a toolbar, and a search bar that replaces the
 * toolbar in search mode. Views are bound in onFinishInflate. After that, search-bar events and
 * the back and menu handlers all funnel into setSearchMode. It swaps toolbar and search bar,
 * toggles list filtering, enables pull-to-refresh only outside search, and picks empty-state text
 * from the query length. The list reports loading through onRefresh(boolean), which shows the
 * spinner on the swipe layout or the search bar, hides the loading overlay and re-attaches the
 * empty view once loading ends.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.EmptyViewHelper;
import com.sydato.android.util.GlobalsUtil;

public class SessionsView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, ScheduleRecyclerView.RefreshListener {
    /**
     * Queries shorter than this get the short-query empty text and keep the empty view attached in
     * setSearchMode.
     */
    private static final int MIN_QUERY_LENGTH = 3;
    private static final long QUERY_DELAY_MILLIS = 500;

    /*
     * Views
     */

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(com.sydato.apps.speakeasy3.android.R.id.recyclerView)
    ScheduleRecyclerView recyclerView;

    @BindView(R.id.emptyView)
    ComponentEmptyState emptyView;

    @BindView(R.id.loadingOverlay)
    View loadingOverlay;

    @BindView(R.id.sessionViewToolbar)
    Toolbar toolbar;

    @BindView(com.sydato.apps.speakeasy3.android.R.id.searchView)
    ComponentSearchView searchView;

    private EmptyViewHelper emptyViewHelper;
    private boolean searchMode = false;
    /**
     * True until the first load finishes outside search mode; it is used once to hide the initial
     * loading overlay.
     */
    private boolean isFirstLoad=  true;

    public SessionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void trackSessionsView() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
           .setEvent("MobileAdminSessionsView")
           .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
           .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
           .build());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Opening search from the menu passes no query length, so the list is not filtered until
        // text is typed.
        if (item.getItemId() == R.id.search) {
            setSearchMode(true);
            this.searchView.focusEditText();
            handled = true;
        }

        return handled;
    }

    public boolean onBackPressed() {
        boolean handled = false;

        // Back leaves search mode first; returning false lets the caller handle back as usual.
        if (isInSearchMode()) {
            setSearchMode(false);
            handled = true;
        }

        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        setBackgroundColor(AppThemeUtil.getColor(getContext(), R.color.app_bgd));

        // Search starts hidden; after this, only setSearchMode changes its visibility.
        this.searchView.setVisibility(GONE);
        this.recyclerView.setRefreshListener(this);
        this.swipeRefreshLayout.setOnRefreshListener(this);

        this.emptyViewHelper = new EmptyViewHelper(recyclerView, emptyView);

        this.searchView.setMinCharacters(MIN_QUERY_LENGTH);
        this.searchView.setDebounceMillis(QUERY_DELAY_MILLIS);

        this.searchView.addSearchListener(new ComponentSearchView.SearchListener() {
            @Override
            public void onBack() {
                setSearchMode(false);
            }

            @Override
            public void onClear() {
                // Clearing keeps the search bar open but, with length 0, turns off list filtering
                // and restores the default empty text.
                setSearchMode(true);
            }

            @Override
            public void onQueryChanged(String query) {
                setSearchMode(true, query.length());
                recyclerView.search(query);
            }

            @Override
            public void onQuerySubmitted(String query) {
                setSearchMode(true, query.length());
                recyclerView.search(query);
            }
        });

        this.searchView.setQueryLengthListener(new ComponentSearchView.QueryLengthListener() {
            @Override
            public void onQueryLengthChanged(int length) {
                setSearchMode(true, length);
            }
        });

    }

    @Override
    public void onRefresh() {
        recyclerView.refresh();
    }

    @Override
    public void onRefresh(boolean refreshing) {
        if (refreshing) {
            emptyViewHelper.detach();
        }

        // The swipe layout is disabled in search mode, so loading shows on the search bar instead,
        // and any swipe spinner still running is stopped.
        if (!searchMode)
            swipeRefreshLayout.setRefreshing(refreshing);
        else {
            searchView.setLoading(refreshing);
            if(swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        }

        // The first completed non-search load hides the loading overlay and clears isFirstLoad.
        if(!searchMode && isFirstLoad && !refreshing) {
            loadingOverlay.setVisibility(View.GONE);
            isFirstLoad = false;
        }

        // During search the overlay follows the loading state both ways. Outside search it is only
        // ever hidden here, so a later pull-to-refresh does not bring it back.
        if(searchMode) loadingOverlay.setVisibility(!refreshing ? GONE : VISIBLE);
        else if(!refreshing) loadingOverlay.setVisibility(GONE);

        if (!refreshing) {
            emptyViewHelper.attach();
        }
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public void refresh() {
        this.recyclerView.refresh();
    }

    private boolean isInSearchMode() {
        return this.searchMode;
    }

    private void setSearchMode(boolean searchMode) {
        setSearchMode(searchMode, 0);
    }

    /**
     * A queryLength of 0 means no query: list filtering stays off and the default no-sessions text
     * is used, even while searchMode is true.
     */
    private void setSearchMode(boolean searchMode, int queryLength) {
        this.searchMode = searchMode;

        this.toolbar.setVisibility(searchMode ? GONE : VISIBLE);
        this.searchView.setVisibility(searchMode ? VISIBLE : GONE);
        this.recyclerView.setSearchMode(searchMode && queryLength > 0);
        this.swipeRefreshLayout.setEnabled(!searchMode);

        int titleId = R.string.NO_SESSIONS_TITLE;
        int subtitleId = R.string.NO_SESSIONS_MESSAGE;

        // For example, length 2 picks the short-query title and message, while length 5 picks the
        // regular search ones.
        if (searchMode && queryLength > 0) {
            titleId = (queryLength >= MIN_QUERY_LENGTH) ?
                            R.string.NO_SESSIONS_SEARCH_TITLE :
                            R.string.NO_SESSIONS_SEARCH_SHORT_QUERY_TITLE;

            subtitleId = (queryLength >= MIN_QUERY_LENGTH) ?
                                R.string.NO_SESSIONS_SEARCH_MESSAGE :
                                R.string.NO_SESSIONS_SEARCH_SHORT_QUERY_MESSAGE;
        }

        // The helper is created in onFinishInflate, and this guard covers calls made before it
        // exists. The empty view is detached, then re-attached only for queries under three
        // characters. For longer queries it waits until onRefresh(false) attaches it once loading
        // ends.
        if (emptyViewHelper != null) {
            this.emptyViewHelper.detach();

            if (queryLength < MIN_QUERY_LENGTH) {
                this.emptyViewHelper.attach();
            }
        }

        this.emptyView.setTitle(getResources().getString(titleId));
        this.emptyView.setSubtitle(getResources().getString(subtitleId));
    }


}
