package com.sydato.android.feature.schedule.util;

import android.content.Context;

import com.sydato.android.controller.sync.AdHocScheduleItemAsyncEdge;
import com.sydato.android.persistence.SessionState;

/**
 * Syncs the user's personal (ad hoc) events with the server, as ScheduleUtil does for the
 * sessions of My Schedule; nothing is synced while no one is signed in.
 */
public class AdHocScheduleUtil {

    public static void syncUp(Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            AdHocScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncUp();
        }
    }

    public static void syncDown(Context context) {
        if (SessionState.getInstance(context).isUserLoggedIn()) {
            AdHocScheduleItemAsyncEdge.getInstance(context.getApplicationContext()).syncDown();
        }
    }
}
