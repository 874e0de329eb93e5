/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.GooglePlayServicesUtil,
 * play-services-base): the older entry point of GoogleApiAvailability.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
