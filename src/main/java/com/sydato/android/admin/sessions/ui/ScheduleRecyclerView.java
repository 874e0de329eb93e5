/*
 * Shows a guide's schedule and toggles between the date-sectioned list and its search variant. The
 * guide comes from the host activity's intent extras. Both adapters get this view as their refresh
 * and today listener, and the list adapter starts loading on construction. Refresh callbacks are
 * passed to an outside listener, and the first completed list load scrolls to today's section.
 * While attached, the view is registered on the default EventBus, so publish status changes redraw
 * both adapters.
 */
package com.sydato.android.admin.sessions.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.PublishStatusUpdater;
import com.sydato.android.model.GuideParams;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

/**
 * ScheduleRecyclerView is a {@link GuidebookRecyclerView} that shows a guide's schedule.
 */
public class ScheduleRecyclerView extends GuidebookRecyclerView
        implements ScheduleListAdapter.RefreshListener,
        ScheduleListAdapter.TodayScrollListener,
        AppThemeThemeable {

    private Guide guide;

    private ScheduleListAdapter adapter;
    private ScheduleSearchListAdapter searchAdapter;
    private ScheduleRecyclerView.RefreshListener listener;

    private boolean isFirstLoad = true;
    private boolean searchMode = false;

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Edit mode skips intent parsing and network loading, since the layout preview has no
        // activity intent.
        if (!isInEditMode()) {
            extractIntentExtras();

            adapter = new ScheduleListAdapter(context, guide, this, this);
            searchAdapter = new ScheduleSearchListAdapter(context, guide, this, this);

            setAdapter(adapter);
            adapter.refresh();
        }
    }

    public void onEventMainThread(PublishStatusUpdater.PublishStatusUpdate update) {
        // Both adapters are redrawn because each row's unpublished marker depends on the global
        // publish state.
        adapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setSearchMode(boolean inSearchMode) {
        boolean searchModeChanged = searchMode != inSearchMode;

        if (searchModeChanged) {
            (searchMode ? searchAdapter : adapter).cancel();

            searchMode = inSearchMode;
            // Passing true removes and recycles the old adapter's views on swap.
            swapAdapter(searchMode ? searchAdapter : adapter, true);
        }
    }

    public void search(String query) {
        // Only search once the query has at least 3 characters; otherwise clear the results.
        if (query.length() >= 3) {
            searchAdapter.search(query);
        } else {
            searchAdapter.clear();
        }
    }

    public void refresh() {
        adapter.refresh();
    }

    public void setRefreshListener(ScheduleRecyclerView.RefreshListener listener) {
        this.listener = listener;
    }

    private void scrollToToday() {
        smoothScrollToPosition(adapter.getTodayIndex());
    }

    private void extractIntentExtras() {
        // The view's context must be an Activity, or the cast throws.
        if (!isInEditMode() && ((Activity) getContext()).getIntent() != null) {
            Bundle extras = ((Activity) getContext()).getIntent().getExtras();
            if (extras != null) {
                try {
                    guide = new GuideParams(extras).getGuide();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRefresh(boolean isRefreshing) {
        // Nothing past this point runs without a listener, including the first-load scroll to
        // today.
        if (listener != null) {
            listener.onRefresh(isRefreshing);

            if (!isRefreshing) {
                // The automatic scroll happens once, after the first finished refresh in list
                // mode; later refreshes leave the position alone.
                if (isFirstLoad && !searchMode) {
                    isFirstLoad = false;

                    if (adapter.containsToday()) {
                        scrollToToday();
                    }
                }
            }
        }
    }

    @Override
    public void onFoundToday(int positionOfToday) {
        scrollToToday();
    }

    /**
     * RefreshListener defines the contract between the ScheduleRecyclerView and any onRefresh
     * actions that need handling.
     */
    public interface RefreshListener {
        void onRefresh(boolean isRefreshing);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setDivider(theme.get(ThemeColor.ROW_KEYLINE), getResources().getDimensionPixelSize(R.dimen.base_h_padding), 0);
        setLastDivider(theme.get(ThemeColor.ROW_KEYLINE), 0, 0);
    }
}
