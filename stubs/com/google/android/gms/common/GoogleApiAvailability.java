/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.GoogleApiAvailability,
 * play-services-base): Play services are present, as on the devices the app is made for; the
 * stand-in's own classes serve them.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed SUCCESS; the real check can report missing or outdated services.
        return ConnectionResult.SUCCESS;
    }
}
