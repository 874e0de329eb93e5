/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.ConnectionResult,
 * play-services-base): the outcome of a GoogleApiClient's connection. Play services here
 * rebuilds no sign-in, so a failed connection carries no resolution.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        // Always false here; the real class is true when the result carries a PendingIntent.
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
    }
}
