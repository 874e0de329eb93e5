/*
 * Turns screen changes into analytics work. On each foreground change it fires or completes the
 * onboarding entrance and exit events, queues a login or sign-up guidance event whose context
 * comes from the destination screen, and starts a banner session. On background it ends that
 * session, and on app background it sends a pending onboarding exit as a quit. Pending events sit
 * in AnalyticsTrackerUtil under a name, so a later transition can dequeue what an earlier one
 * queued.
 */
package com.sydato.android.controller.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.onboarding.OnboardingActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginForPreviewActivity;
import com.sydato.android.app.activity.registration.SignUpActivity;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.util.AnalyticsTrackerUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityTrackingProcessor {

    /**
     * Keys are exact classes, since getEventType looks up getClass(), so a subclass of a listed
     * activity maps to no event type.
     */
    private static final Map<Class<? extends Activity>, String> ACTIVITY_EVENT_TRACKING = new HashMap<Class<? extends Activity>, String>() {{
        put(WebActivity.class, "BannerTapped");
        put(LoginActivity.class, "GuideUserLogin");
        put(SignUpActivity.class, "GuideUserSignUp");
    }};

    private final TrackedSessionManager sessionManager;

    public ActivityTrackingProcessor (TrackedSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * The onboarding checks run first, then guidance queuing, then the session start; each reads
     * or changes the shared queue in AnalyticsTrackerUtil.
     */
    public void processActivityForeground(Activity fromActivity, Activity toActivity) {
        //Track onboarding specific activities
        trackGuidebookOnboardingEntrance(fromActivity);
        // This dequeues the pending "GuidebookOnboardFlowExit", so a later processAppBackground
        // finds nothing left to send as "quit" for that flow.
        trackOnboardingFlowExitControlVariation(fromActivity, toActivity);

        //Enqueue tracking event
        enqueueTrackingActivity(fromActivity, toActivity);

        //Start session tracking
        startSessionTracking(fromActivity);
    }

    public void processActivityBackground(Activity fromActivity, Activity toActivity) {

        //Finish session tracking
        finishSessionTracking(fromActivity);
    }

    /**
     * Only the onboarding exit is handled here; banner sessions end through
     * processActivityBackground.
     */
    public void processAppBackground(Activity fromActivity) {

        //Track onboarding specific activities
        trackOnboardingFlowExit(fromActivity);
    }

    /**
     * Only the login and sign-up types lead to queued events; "BannerTapped" or an unmapped class
     * (null) does nothing here.
     */
    private void enqueueTrackingActivity(Activity fromActivity, Activity toActivity) {
        String eventType = getEventType(fromActivity);
        if ("GuideUserLogin".equals(eventType)) {
            createGuideUserLoginEvent(fromActivity, toActivity);
        } else if ("GuideUserSignUp".equals(eventType)) {
            createGuideUserSignUpEvent(fromActivity, toActivity);
        }
    }

    /**
     * A session starts only when fromActivity is exactly a WebActivity and a "BannerTapped" event
     * is already queued; the session name is then "BannerTapped".
     */
    private void startSessionTracking(Activity fromActivity) {
        String eventType = getEventType(fromActivity);
        if (isBannerTappedEvent(fromActivity)) {
            sessionManager.startSession(eventType);
        }
    }

    private void finishSessionTracking(Activity fromActivity) {
        String eventType = getEventType(fromActivity);
        if (isBannerTappedEvent(fromActivity)) {
            sessionManager.endSession(eventType);
        }
    }

    /**
     * Returns null for any class not in the map; fromActivity must be non-null because getClass()
     * is called on it.
     */
    private String getEventType(Activity fromActivity) {
        return ACTIVITY_EVENT_TRACKING.get(fromActivity.getClass());
    }

    private boolean isBannerTappedEvent(Activity activity) {
        return "BannerTapped".equals(getEventType(activity))
                && AnalyticsTrackerUtil.isTrackingEventQueued("BannerTapped");
    }

    /**
     * Track the Onboarding flow of the application
     */
    private void trackGuidebookOnboardingEntrance(Activity fromActivity) {
        // The entrance event is sent at once, not queued, every time an OnboardingActivity passes
        // through here.
        if (fromActivity != null && fromActivity instanceof OnboardingActivity) {
            TrackerEvent trackerEvent = new TrackerEventBuilder().setEvent("GuidebookOnboardFlowEntrance").build();
            AnalyticsTrackerUtil.trackEvent(trackerEvent);
        }
    }

    /**
     * Sends the pending exit with mode "quit" only if it is still queued, so it does nothing after
     * the "progress" path has already sent it.
     */
    private void trackOnboardingFlowExit(Activity fromActivity) {
        if (fromActivity != null && (fromActivity instanceof OnboardingActivity || fromActivity instanceof HomeActivity)) {
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("GuidebookOnboardFlowExit");
            if (trackerEvent != null) {
                trackerEvent.addProperty("mode", "quit");
                AnalyticsTrackerUtil.trackEvent(trackerEvent);
            }
        }
    }

    /**
     * Needs a move into HomeActivity from a non-home screen, so home-to-home changes are ignored;
     * the exit is sent with mode "progress".
     */
    private void trackOnboardingFlowExitControlVariation(Activity fromActivity, Activity toActivity) {
        if (toActivity != null && toActivity instanceof HomeActivity && fromActivity != null && !(fromActivity instanceof HomeActivity)) {
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("GuidebookOnboardFlowExit");
            if (trackerEvent != null) {
                trackerEvent.addProperty("mode", "progress");
                AnalyticsTrackerUtil.trackEvent(trackerEvent);
            }
        }
    }

    private void createGuideUserSignUpEvent(Activity fromActivity, Activity toActivity) {
        //If toActivity and fromActivity are both sign up activities, don't track again.
        if (fromActivity != null && toActivity != null &&
                (!(fromActivity instanceof SignUpActivity) || !(toActivity instanceof SignUpActivity))) {

            // When toActivity is itself a SignUpActivity, the earlier queued "GuideUserSignUp" is
            // dequeued here and its context queued again, carrying it forward to the next screen.
            String context = getGuideUserRegistrationContext(toActivity);
            if (!TextUtils.isEmpty(context)) {
                AnalyticsTrackerUtil.enqueueTrackingEvent(
                        new TrackerEventBuilder()
                                .setEvent("GuideUserSignUp")
                                .addProperty("context", context)
                                .build()
                );
            }
        }
    }

    private void createGuideUserLoginEvent(Activity fromActivity, Activity toActivity) {
        //If toActivity and fromActivity are both login activities, don't track again.
        if (fromActivity != null && toActivity != null &&
                (!(fromActivity instanceof LoginActivity) || !(toActivity instanceof LoginActivity))) {

            String context = getGuideUserRegistrationContext(toActivity);
            // Falls back to the login screen's own context when the destination gives none. For
            // example, going from LoginActivity to HomeActivity yields "" from the destination, so
            // getLoginContext() is used.
            if (TextUtils.isEmpty(context) && fromActivity instanceof LoginActivity) {
                context = ((LoginActivity) fromActivity).getLoginContext();
            }

            // An empty context queues nothing. Queuing under the same name replaces any earlier
            // pending "GuideUserLogin" in a map-keyed tracker.
            if (!TextUtils.isEmpty(context)) {
                AnalyticsTrackerUtil.enqueueTrackingEvent(
                        new TrackerEventBuilder()
                                .setEvent("GuideUserLogin")
                                .addProperty("context", context)
                                .build()
                );
            }
        }
    }

    /**
     * Maps the destination to a context string; for example, EventDetailsActivity gives
     * "my_schedule". For login, sign-up and preview-login screens it consumes the pending event
     * and returns that event's context, so the event is removed from the queue even if the caller
     * queues nothing. Other types, or no pending event, give "", because getProperty also returns
     * "" for a missing key.
     */
    private String getGuideUserRegistrationContext(Activity activity) {
        String context = "";
        if (activity instanceof OnboardingActivity) {
            context = "onboarding";
        } else if (activity instanceof EventDetailsActivity) {
            context = "my_schedule";
        } else if (activity instanceof PostDetailActivity) {
            context = "activity_feed";
        } else if (activity instanceof LoginActivity) {
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserLogin");
            if (trackerEvent != null) {
                context = trackerEvent.getProperty("context");
            }
        } else if (activity instanceof SignUpActivity) {
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserSignUp");
            if (trackerEvent != null) {
                context = trackerEvent.getProperty("context");
            }
        } else if (activity instanceof LoginForPreviewActivity) {
            TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("GuideUserLogin");
            if (trackerEvent != null) {
                context = trackerEvent.getProperty("context");
            }
        }
        return context;
    }


}
