/*
 * Tells when the app moves between foreground and background, based on the activity resume and
 * pause calls fed into it. A pause schedules a check DELAY ms later, and if no resume has come in
 * by then, the helper reports background. A resume cancels any pending check and reports
 * foreground only when the last known state was background. Moving between activities, where one
 * pauses and the next resumes within the delay, therefore fires no callbacks. The Handler binds to
 * the constructing thread's Looper, so the helper must be built on a looper thread.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.os.Handler;

public class ScreenVisibilityHelper {

    private static final long DELAY = 500;
    /**
     * Starts as background, so the first checkScreenResuming reports foreground.
     */
    private boolean isForeground = false;
    private boolean isPaused = true;
    private Handler handler;
    private Runnable checkVisibility;
    private ScreenVisibilityCallback screenVisibilityCallback;

    public ScreenVisibilityHelper(ScreenVisibilityCallback screenVisibilityCallback) {
        handler = new Handler();
        this.screenVisibilityCallback = screenVisibilityCallback;
    }

    public interface ScreenVisibilityCallback {
        void onScreenForeground(final Activity activity);
        void onScreenBackground(final Activity activity);
    }

    public void checkScreenResuming(Activity activity) {
        setPaused(false);
        boolean wasBackground = !isForeground();
        setForeground(true);
        if (checkVisibility != null) handler.removeCallbacks(checkVisibility);
        if (wasBackground) screenVisibilityCallback.onScreenForeground(activity);
    }

    public void checkScreenPausing(final Activity activity) {
        setPaused(true);
        if (checkVisibility != null) handler.removeCallbacks(checkVisibility);
        // The check is kept in a field so a later pause or resume can cancel it, and only the most
        // recent pause's check can run.
        handler.postDelayed(checkVisibility = new Runnable() {
            @Override
            public void run() {
                // Both flags are needed: a resume in the meantime clears isPaused, and an earlier
                // background report has already cleared isForeground.
                if (isForeground() && isPaused()) {
                    setForeground(false);
                    screenVisibilityCallback.onScreenBackground(activity);
                }
            }
        }, DELAY);
    }

    public long getCheckingDelay() {
        return DELAY;
    }

    private void setForeground(boolean bool) {
        isForeground = bool;
    }

    private void setPaused(boolean bool) {
        isPaused = bool;
    }

    private boolean isForeground() {
        return isForeground;
    }

    private boolean isPaused() {
        return isPaused;
    }

}
