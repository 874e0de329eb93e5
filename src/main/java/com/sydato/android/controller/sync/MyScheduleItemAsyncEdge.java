/*
 * A lazily created single instance of AsyncEdge for MyScheduleItem records, built around the edge
 * that Edges makes for the user's schedule. After each sync down, it resets every alarm through
 * ScheduleUtil and posts a MyScheduleUpdateEvent on the default EventBus.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.core.sync.Edge;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Syncs the user's schedule (sessions added to it) with the server in the background.
 */
public class MyScheduleItemAsyncEdge extends AsyncEdge<MyScheduleItem, Edge<List<MyScheduleItem>>> {

    /**
     * Created on the first getInstance call and kept for the life of the process; later calls
     * ignore their context.
     */
    private static MyScheduleItemAsyncEdge ourInstance;

    public static MyScheduleItemAsyncEdge getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MyScheduleItemAsyncEdge(context, Edges.get(context).buildMyScheduleItemEdge());
        }
        return ourInstance;
    }

    private MyScheduleItemAsyncEdge(Context context, Edge<List<MyScheduleItem>> edge) {
        super(context, edge);
    }

    /**
     * Reminders follow the schedule as it now stands, and its views refresh.
     */
    @Override
    protected void postSyncDown() {
        ScheduleUtil.updateAllAlarms(context);
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }
}
