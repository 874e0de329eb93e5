/*
 * Passes each lifecycle step of one activity, as an ActivityDelegate observer, to the matching
 * method of the application's ActivityLifecycleCallbacksCompat. Whether to pass anything on is
 * decided once, in the constructor. After that, every callback is a null check and a call that
 * passes the same activity.
 */
package com.sydato.android.app;

import android.app.Activity;
import android.os.Bundle;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.util.AnalyticsTrackerUtil;

/**
 * Hands an activity's lifecycle on to the application's {@link ActivityLifecycleCallbacksCompat}
 * (TrackableApplication), which turns it into app and activity sessions. TrackableApplication
 * sets up its trackers only when analytics is on, so nothing is handed on otherwise.
 */
public class TrackableActivityObserver extends ActivityDelegate.Observer {

    private final Activity activity;
    /**
     * Null when the application does not implement the interface or analytics is off. Both checks
     * run only at construction, so turning analytics on later does not change an observer that
     * already exists.
     */
    private final ActivityLifecycleCallbacksCompat callbacks;

    public TrackableActivityObserver(Activity activity) {
        this.activity = activity;
        // The instanceof test runs first, so the cast is reached only when it will succeed.
        this.callbacks = activity.getApplication() instanceof ActivityLifecycleCallbacksCompat
                && AnalyticsTrackerUtil.isAnalyticsTrackerEnabled(activity)
                ? (ActivityLifecycleCallbacksCompat) activity.getApplication()
                : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (callbacks != null) callbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (callbacks != null) callbacks.onActivityStarted(activity);
    }

    @Override
    public void onResume() {
        if (callbacks != null) callbacks.onActivityResumed(activity);
    }

    @Override
    public void onPause() {
        if (callbacks != null) callbacks.onActivityPaused(activity);
    }

    @Override
    public void onStop() {
        if (callbacks != null) callbacks.onActivityStopped(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (callbacks != null) callbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onDestroy() {
        if (callbacks != null) callbacks.onActivityDestroyed(activity);
    }
}
