/*
 * Turns screen and activity visibility changes into timed analytics sessions. onCreate builds the
 * session manager, the two visibility helpers and the tracking processors only when analytics is
 * enabled. Lifecycle callbacks feed the helpers, which report foreground and background
 * transitions back through the callback methods here. The screen reaching the foreground starts
 * the app session and leaving it ends it. A completed session becomes an analytics event whose
 * duration has the helper's checking delay removed. Guide sessions and sessions with a queued
 * tracker event are reported through separate paths.
 */
package com.sydato.android.app;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.sydato.android.controller.analytics.ActivityTrackingProcessor;
import com.sydato.android.controller.analytics.GuideTrackingProcessor;
import com.sydato.android.controller.analytics.MetricsListener;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.persistence.TrackedSession;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.util.ActivityVisibilityHelper;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ScreenVisibilityHelper;

import java.util.concurrent.TimeUnit;

/**
 * Application that ties the activity lifecycle callbacks to session tracking. It is notified
 * when the screen or an activity goes to the foreground or background, and tracks the duration
 * of the <code>TrackerEvent</code> created for the app session.
 */
public abstract class TrackableApplication extends MultiDexApplication implements ActivityLifecycleCallbacksCompat,
        TrackedSessionManager.SessionCallback, ActivityVisibilityHelper.ActivityVisibilityCallback,
        ScreenVisibilityHelper.ScreenVisibilityCallback {

    private ActivityTrackingProcessor activityTrackingProcessor;
    private GuideTrackingProcessor guideTrackingProcessor;

    private ActivityVisibilityHelper activityVisibilityHelper;
    private ScreenVisibilityHelper appVisibilityHelper;

    /**
     * The delay comes from the screen helper and is subtracted, in milliseconds, from every
     * reported session length. It stays 0 when analytics is disabled.
     */
    private long checkingDelay = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // All tracking fields stay null when analytics is disabled; TrackableActivityObserver then
        // hands no lifecycle callbacks on.
        if (AnalyticsTrackerUtil.isAnalyticsTrackerEnabled(this)) {
            // The helpers and processors below all need this manager, so it is fetched first.
            sessionManager = TrackedSessionManager.getInstance(this);
            appVisibilityHelper = new ScreenVisibilityHelper(this);
            activityVisibilityHelper = new ActivityVisibilityHelper(this);

            checkingDelay = appVisibilityHelper.getCheckingDelay();

            appSessionEvent = createAppSessionEvent();
            activityTrackingProcessor = new ActivityTrackingProcessor(sessionManager);
            guideTrackingProcessor = new GuideTrackingProcessor(sessionManager);

            MetricsListener.start();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume goes to both helpers, which were given this object as their callback.
        appVisibilityHelper.checkScreenResuming(activity);
        activityVisibilityHelper.checkActivityResuming(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appVisibilityHelper.checkScreenPausing(activity);
        activityVisibilityHelper.checkActivityPausing(activity);
    }

    // Implementations for ScreenVisibilityCallback
    @Override
    public void onScreenForeground(Activity screen) {
        // The app session is keyed by the AppSession event name, so this start and the end in
        // onScreenBackground refer to the same session.
        sessionManager.startSession(appSessionEvent.getEventName());
    }

    @Override
    public void onScreenBackground(Activity screen) {
        // The activity processor sees the background before the app session is ended, and the
        // guide processor sees it after.
        activityTrackingProcessor.processAppBackground(screen);
        sessionManager.endSession(appSessionEvent.getEventName());
        guideTrackingProcessor.processAppBackground(screen);
    }

    // Implementations for ActivityVisibilityCallback
    @Override
    public void onActivityForeground(Activity previousActivity, Activity activity) {
        activityTrackingProcessor.processActivityForeground(previousActivity, activity);
        guideTrackingProcessor.processActivityForeground(previousActivity);
    }

    @Override
    public void onActivityBackground(Activity activity, Activity previousActivity) {
        activityTrackingProcessor.processActivityBackground(activity, previousActivity);
        guideTrackingProcessor.processActivityBackground(previousActivity);
    }

    // Implementation of SessionCallback
    @Override
    public void onSessionStarted(TrackedSession trackedSession) {

    }

    @Override
    public void onSessionComplete(TrackedSession trackedSession) {
        // The completed app session adds its start time and its duration in whole seconds to the
        // shared AppSession event, then tracks it.
        if (trackedSession.getUuid().equals(appSessionEvent.getEventName())) {
            AnalyticsTrackerUtil.trackEvent(appSessionEvent.addProperty("start_time", trackedSession.getStartTime())
                    .addProperty("duration", getFormattedDuration(trackedSession.getSessionLength())));
        }

        // Every other session, including the app session itself, goes to trackEventWithDuration.
        // That method reports only when an event was queued under the session's uuid.
        if (trackedSession.getUuid().equals("GuideSession")) {
            trackGuideSession(trackedSession);
        } else {
            trackEventWithDuration(trackedSession);
        }
    }

    /**
     * Gives whole seconds after removing the checking delay, with zero raised to 1. For example,
     * with a 500 ms delay, 1800 ms gives 1 s, and 700 ms gives 0, which becomes 1.
     */
    private long getFormattedDuration(long durationInMillisec) {
        long duration = TimeUnit.MILLISECONDS.toSeconds(durationInMillisec - checkingDelay);
        if (duration == 0) {
            duration = 1;
        }
        return duration;
    }

    private void trackEventWithDuration(TrackedSession trackedSession) {
        String trackedSessionUuid = trackedSession.getUuid();

        // The preview event is dequeued even when there is no main event, in which case neither is
        // tracked.
        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent(trackedSessionUuid);
        TrackerEvent previewTrackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent(trackedSessionUuid + "_preview");

        if (trackerEvent != null) {
            String durationKey = "duration";
            // Download events carry their time under download_duration, and all others under
            // duration.
            if (trackerEvent.getEventName().equals("GuideDownload")) {
                durationKey = "download_duration";
            }
            // Unlike the guide and app sessions, this duration is in fractional seconds. For
            // example, 2500 ms with a 500 ms delay gives 2.0.
            double sessionDuration = (trackedSession.getSessionLength() - checkingDelay) / 1000.0;

            trackerEvent.addProperty(durationKey, sessionDuration);
            AnalyticsTrackerUtil.trackEvent(trackerEvent);

            // The preview event is sent only together with a main event and only when it is a
            // PreviewGuideDownload. It reuses the main event's key and value.
            if (previewTrackerEvent != null && previewTrackerEvent.getEventName().equals("PreviewGuideDownload")) {
                previewTrackerEvent.addProperty(durationKey, sessionDuration);
                AnalyticsTrackerUtil.trackEvent(previewTrackerEvent);
            }
        }
    }

    private void trackGuideSession(TrackedSession trackedSession) {
        // The guide session is reported only if an event was queued for it. It uses the same
        // whole-second rounding as the app session.
        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent(trackedSession.getUuid());
        if (trackerEvent != null) {
            trackerEvent.addProperty("start_time", trackedSession.getStartTime())
                    .addProperty("duration", getFormattedDuration(trackedSession.getSessionLength()));

            AnalyticsTrackerUtil.trackEvent(trackerEvent);
        }
    }

    private TrackerEvent createAppSessionEvent() {
        // This assigns the field as well as returning it, so the caller's assignment stores the
        // same object.
        appSessionEvent = new TrackerEventBuilder().setEvent("AppSession").build();
        return appSessionEvent;
    }

    private TrackedSessionManager sessionManager;
    private TrackerEvent appSessionEvent;
}
