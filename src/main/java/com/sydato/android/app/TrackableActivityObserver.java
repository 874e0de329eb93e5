package com.sydato.android.app;

import android.app.Activity;
import android.os.Bundle;

import com.sydato.android.activity.ActivityDelegate;

/**
 * Hands an activity's lifecycle to the application's callbacks (ActivityLifecycleCallbacksCompat,
 * as TrackableApplication implements them), so the app's screen and session tracking sees each
 * activity that carries this observer.
 */
public class TrackableActivityObserver extends ActivityDelegate.Observer {

    private final Activity activity;

    public TrackableActivityObserver(Activity activity) {
        this.activity = activity;
    }

    private ActivityLifecycleCallbacksCompat callbacks() {
        return activity.getApplication() instanceof ActivityLifecycleCallbacksCompat
                ? (ActivityLifecycleCallbacksCompat) activity.getApplication() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (callbacks() != null) callbacks().onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (callbacks() != null) callbacks().onActivityStarted(activity);
    }

    @Override
    public void onResume() {
        if (callbacks() != null) callbacks().onActivityResumed(activity);
    }

    @Override
    public void onPause() {
        if (callbacks() != null) callbacks().onActivityPaused(activity);
    }

    @Override
    public void onStop() {
        if (callbacks() != null) callbacks().onActivityStopped(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (callbacks() != null) callbacks().onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onDestroy() {
        if (callbacks() != null) callbacks().onActivityDestroyed(activity);
    }
}
