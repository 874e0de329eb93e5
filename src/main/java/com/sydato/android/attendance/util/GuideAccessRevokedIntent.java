/*
 * An Intent preset with the revoked-access action and the guide id as an int extra under
 * EXTRA_GUIDE_ID, matched by GuideAccessIntentFilter and read by GuideAccessBroadcastReceiver.
 */
package com.sydato.android.attendance.util;

import android.content.Intent;

/**
 * Broadcast when the signed-in user loses access to a guide, so open screens of that guide close
 * (GuideAccessBroadcastReceiver).
 */
public class GuideAccessRevokedIntent extends Intent {

    public static final String ACTION = "com.sydato.android.GUIDE_ACCESS_REVOKED";
    public static final String EXTRA_GUIDE_ID = "guideId";

    public GuideAccessRevokedIntent(int guideId) {
        super(ACTION);
        putExtra(EXTRA_GUIDE_ID, guideId);
    }
}
