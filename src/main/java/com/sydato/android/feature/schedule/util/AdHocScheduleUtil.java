package com.sydato.android.feature.schedule.util;

import android.content.Context;

import com.sydato.android.controller.sync.AdHocScheduleItemAsyncEdge;
import com.sydato.android.persistence.SessionState;

/**
 * Syncs the user's own schedule items (ad hoc sessions) with the server, for a signed-in user.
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
