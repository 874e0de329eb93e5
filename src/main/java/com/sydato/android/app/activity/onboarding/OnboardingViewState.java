/*
 * Lets OnboardingMetricsProcessor stamp events with the current page index.
 */
package com.sydato.android.app.activity.onboarding;

/**
 * A screen of the sign-up flow, as its metrics see it: which of its pages is showing.
 */
public interface OnboardingViewState {

    int getCurrentScreenIndex();
}
