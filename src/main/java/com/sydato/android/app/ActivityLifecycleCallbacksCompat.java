/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty default body. An implementer
 * then overrides only the events it handles and ignores the rest. TrackableActivityObserver calls
 * these methods one by one as an activity goes through its lifecycle, so any callback left at its
 * default simply does nothing.
 */
package com.sydato.android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks whose methods all default to doing nothing, so that an
 * implementation overrides only the ones it tracks.
 */
public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
