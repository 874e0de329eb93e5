/*
 * Runs background sync for ad hoc schedule items as one shared instance. It wraps the edge that
 * Edges builds for that type and, after each successful download, refreshes alarms and notifies
 * schedule views through EventBus.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.core.sync.Edge;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AdHocScheduleItemAsyncEdge extends AsyncEdge<AdHocScheduleItem, Edge<List<AdHocScheduleItem>>> {
    private static AdHocScheduleItemAsyncEdge ourInstance;

    /**
     * Only the first call creates the instance, and later calls ignore their context; the base
     * constructor keeps only the application context, so passing an activity does not hold onto
     * it.
     */
    public static AdHocScheduleItemAsyncEdge getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new AdHocScheduleItemAsyncEdge(
                context,
                Edges.get(context).buildAdHocScheduleItemEdge()
            );
        }

        return ourInstance;
    }

    private AdHocScheduleItemAsyncEdge(Context context, Edge<List<AdHocScheduleItem>> edge) {
        super(context, edge);
    }

    /**
     * Reminders follow the personal events as they now stand, and the schedule views refresh.
     */
    @Override
    protected void postSyncDown() {
        // Runs on the sync task's background thread, only after syncLeft returned without
        // throwing, so alarms are rebuilt from the stored items before the event is posted.
        ScheduleUtil.updateAllAlarms(context);
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }
}
