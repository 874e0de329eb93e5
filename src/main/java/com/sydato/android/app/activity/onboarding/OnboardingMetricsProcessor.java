/*
 * Two paths share the DIRECT_FACEBOOK_SIGN_UP queue key. trackDirectFacebookRegistration sends a
 * GuideUserLogin event at once, while enqueueTrackDirectFacebookSignUp parks a GuideUserSignUp
 * event under the key. The activity-result observer registered in the constructor then sends that
 * parked event on RESULT_OK, or drops it through clear() on any other result.
 */
package com.sydato.android.app.activity.onboarding;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;

/**
 * Analytics of signing up or in with Facebook straight from the sign-up screen: a login is tracked
 * at once; a sign-up waits until the profile page that completes the account comes back done, and
 * is dropped when it is left.
 */
public class OnboardingMetricsProcessor {

    private static final String DIRECT_FACEBOOK_SIGN_UP = "DirectFacebookSignUp";

    private final OnboardingViewState viewState;

    public OnboardingMetricsProcessor(OnboardingViewState viewState, ObservableActivity activity) {
        this.viewState = viewState;
        // The observer stays registered with the activity's observable and reacts to every
        // activity result, whatever its request code.
        activity.activityObservable.register(new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Dequeuing removes the event, so a second OK result finds nothing and tracks
                    // nothing.
                    TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent(DIRECT_FACEBOOK_SIGN_UP);
                    if (event != null) {
                        AnalyticsTrackerUtil.trackEvent(event);
                    }
                } else {
                    clear();
                }
                return super.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public void trackDirectFacebookRegistration() {
        AnalyticsTrackerUtil.trackEvent(facebookEvent("GuideUserLogin"));
    }

    public void enqueueTrackDirectFacebookSignUp() {
        AnalyticsTrackerUtil.enqueueTrackingEvent(DIRECT_FACEBOOK_SIGN_UP, facebookEvent("GuideUserSignUp"));
    }

    public void clear() {
        AnalyticsTrackerUtil.dequeueTrackingEvent(DIRECT_FACEBOOK_SIGN_UP);
    }

    private TrackerEvent facebookEvent(String name) {
        // screen_index is read when the event is built, so a queued sign-up carries the page index
        // from when it was queued, not from when it is sent.
        return new TrackerEventBuilder()
                .setEvent(name)
                .addProperty("service_provider", "facebook")
                .addProperty("context", "onboarding")
                .addProperty("screen_index", viewState.getCurrentScreenIndex())
                .build();
    }
}
