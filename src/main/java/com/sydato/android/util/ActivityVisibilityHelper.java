/*
 * Reports activities moving to the foreground or background to an ActivityVisibilityCallback,
 * using one ScreenVisibilityHelper per activity component name. Lifecycle code calls
 * checkActivityResuming and checkActivityPausing. The per-key helper then calls onScreenForeground
 * or onScreenBackground here, and those forward to the callback together with the last activity
 * brought to the foreground.
 */
package com.sydato.android.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityVisibilityHelper implements ScreenVisibilityHelper.ScreenVisibilityCallback {

    public interface ActivityVisibilityCallback {
        void onActivityBackground(Activity activity, Activity transitionActivity);

        void onActivityForeground(Activity activity, Activity transitionActivity);
    }

    private final ActivityVisibilityCallback activityVisibilityCallback;

    /**
     * Keyed by flattened component name, so every instance of one activity class shares a helper.
     * An entry is dropped when its screen goes to the background, so the next resume creates a
     * fresh helper.
     */
    private Map<String, ScreenVisibilityHelper> activities = new HashMap<String, ScreenVisibilityHelper>();

    private Activity transitionActivity;

    public ActivityVisibilityHelper(ActivityVisibilityCallback activityVisibilityCallback) {
        this.activityVisibilityCallback = activityVisibilityCallback;
    }

    public void checkActivityResuming(Activity activity) {
        if (activities.containsKey(activity.getComponentName().flattenToString())) {
            activities.get(activity.getComponentName().flattenToString()).checkScreenResuming(activity);
        } else {
            ScreenVisibilityHelper screenVisibilityHelper = new ScreenVisibilityHelper(this);
            activities.put(activity.getComponentName().flattenToString(), screenVisibilityHelper);
            screenVisibilityHelper.checkScreenResuming(activity);
        }
    }

    /**
     * Pausing an activity that has no entry is ignored.
     */
    public void checkActivityPausing(Activity activity) {
        if (activities.containsKey(activity.getComponentName().flattenToString())) {
            activities.get(activity.getComponentName().flattenToString()).checkScreenPausing(activity);
        }
    }

    @Override
    public void onScreenForeground(Activity activity) {
        // On the first foreground event the activity is its own transition activity. After that
        // the callback gets the previously foregrounded one, so A then B yields (A, A) then (B,
        // A).
        if (transitionActivity == null) {
            transitionActivity = activity;
        }

        activityVisibilityCallback.onActivityForeground(activity, transitionActivity);
        transitionActivity = activity;
    }

    @Override
    public void onScreenBackground(Activity activity) {
        activityVisibilityCallback.onActivityBackground(activity, transitionActivity);
        activities.remove(activity.getComponentName().flattenToString());
    }
}
