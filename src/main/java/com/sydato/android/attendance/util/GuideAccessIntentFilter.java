/*
 * An IntentFilter for the single GuideAccessRevokedIntent action, used when registering
 * GuideAccessBroadcastReceiver.
 */
package com.sydato.android.attendance.util;

import android.content.IntentFilter;

/**
 * Matches GuideAccessRevokedIntent.
 */
public class GuideAccessIntentFilter extends IntentFilter {

    public GuideAccessIntentFilter() {
        super(GuideAccessRevokedIntent.ACTION);
    }
}
