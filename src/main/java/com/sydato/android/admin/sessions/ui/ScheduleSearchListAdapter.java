/*
 * Reuses the schedule adapter's paging and date sectioning but fetches sessions matching a text
 * query instead of a date window.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;

import com.sydato.android.util.Guide;

public class ScheduleSearchListAdapter extends ScheduleListAdapter {

    /**
     * Kept so that refresh can rerun the last search.
     */
    private String currentQuery = null;

    public ScheduleSearchListAdapter(Context context, Guide guide, RefreshListener refreshListener, TodayScrollListener todayScrollListener) {
        super(context, guide, refreshListener, todayScrollListener);
    }

    @Override public void refresh() {
        cancelCallIfInProgress();
        search(currentQuery);
    }

    public void search(String query) {
        currentQuery = query;

        cancelCallIfInProgress();

        // Guide may be null here, as in the parent, which checks it.
        if (guide == null) {
            return;
        }
        // Responses go through the parent's onResponse, so results are grouped by day just like
        // the schedule.
        callInProgress = api.searchSessions(guide.getGuideId(), query);
        callInProgress.enqueue(this);
    }
}
