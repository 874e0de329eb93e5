package com.sydato.android.util;

import android.app.Activity;

import com.sydato.android.app.ActivityLifecycleCallbacksCompat;
import com.sydato.android.attendance.util.GuideAccessManager;

/**
 * Notices the app coming back to the foreground (its first activity started again after all had
 * stopped) and treats that as the app being opened again, as AppStateUtil.onAppCreate does for a
 * cold start.
 */
public class AppInForegroundCallbacks implements ActivityLifecycleCallbacksCompat {

    private int startedActivities = 0;
    private boolean wasInBackground = false;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && wasInBackground) {
            wasInBackground = false;
            GuideAccessManager.get().onAppOpened();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            wasInBackground = true;
        }
    }
}
