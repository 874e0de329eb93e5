/*
 * Counts started activities and keeps the shared foreground flag in step with that count, so
 * moving between two activities, where the next starts before the previous stops, never clears it.
 */
package com.sydato.android.util;

import android.app.Activity;

import com.sydato.android.app.ActivityLifecycleCallbacksCompat;

/**
 * Keeps GlobalsUtil.APP_IN_FOREGROUND: true while any of the app's activities is started, false
 * once the last one stops.
 */
public class AppInForegroundCallbacks implements ActivityLifecycleCallbacksCompat {

    private int startedActivities = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        GlobalsUtil.APP_IN_FOREGROUND = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so a stop without a matching start cannot push the count negative.
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) {
            GlobalsUtil.APP_IN_FOREGROUND = false;
        }
    }
}
