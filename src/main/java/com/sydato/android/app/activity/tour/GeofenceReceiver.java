/*
 * A broadcast receiver for tour geofence broadcasts that tracks whether it is registered. The
 * static helpers use this to register or unregister each instance at most once.
 */
package com.sydato.android.app.activity.tour;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Receives the geofence transitions that Google Play services reports for the tour's geofences
 * (GoogleGeofenceManager hands it a broadcast of ACTION_GEOFENCE to send).
 */
public abstract class GeofenceReceiver extends BroadcastReceiver {

    public static final String ACTION_GEOFENCE = "com.sydato.android.action.TOUR_GEOFENCE";

    /** Registering a receiver that is already registered does nothing. */
    public static void registerGeofenceReceiver(Context context, GeofenceReceiver receiver) {
        // A null receiver is ignored too.
        if (receiver == null || receiver.registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_GEOFENCE);
        context.registerReceiver(receiver, filter);
        receiver.registered = true;
    }

    public static void unregisterGeofenceReceiver(Context context, GeofenceReceiver receiver) {
        // Context.unregisterReceiver throws for a receiver that is not registered, so the flag is
        // checked first.
        if (receiver != null && receiver.registered) {
            context.unregisterReceiver(receiver);
            receiver.registered = false;
        }
    }

    /**
     * Tracks only registration made through these helpers.
     */
    private boolean registered = false;
}
