/*
 * A receiver tied to one activity and one guide id: on each broadcast it finishes the activity
 * only when the intent's guide id equals its own.
 */
package com.sydato.android.attendance.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a guide's screen when access to that guide is revoked.
 */
public class GuideAccessBroadcastReceiver extends BroadcastReceiver {

    private final Activity activity;
    private final int guideId;

    public GuideAccessBroadcastReceiver(Activity activity, int guideId) {
        this.activity = activity;
        this.guideId = guideId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1, so an intent without it closes nothing unless guideId is
        // itself -1.
        if (intent.getIntExtra(GuideAccessRevokedIntent.EXTRA_GUIDE_ID, -1) == guideId) {
            activity.finish();
        }
    }
}
