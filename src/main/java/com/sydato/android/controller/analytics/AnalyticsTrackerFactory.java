/*
 * A process-wide holder of the tracker. getTracker returns null until setTracker runs, and a later
 * setTracker replaces the tracker for every caller.
 */
package com.sydato.android.controller.analytics;

/**
 * Holds the app's one analytics tracker, set at app start (AppStateUtil.onAppCreate).
 */
public class AnalyticsTrackerFactory {

    private static final AnalyticsTrackerFactory INSTANCE = new AnalyticsTrackerFactory();

    private AnalyticsTracker tracker;

    public static AnalyticsTrackerFactory getInstance() {
        return INSTANCE;
    }

    public void setTracker(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public AnalyticsTracker getTracker() {
        return tracker;
    }
}
