/*
 * Extends the location manager to watch a single geofence. The constructor builds an internal
 * connection callback that points back to this manager, so connecting the client registers the
 * geofence as soon as Play services is ready. setGeofence must come before connect, or be followed
 * by registerGeofence. Transitions are delivered through a broadcast PendingIntent to
 * GeofenceReceiver.
 */
package com.sydato.android.app.activity.tour;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.sydato.android.util.PermissionsUtil;

import java.util.Collections;

/**
 * Watches one geofence, the stop a tour page leads to, through Google Play services. Transitions
 * come back as GeofenceReceiver.ACTION_GEOFENCE broadcasts.
 */
public class GoogleGeofenceManager extends GoogleMyLocationManager {

    private final Context context;
    private final PendingIntent geofenceIntent;
    private Geofence geofence;

    public GoogleGeofenceManager(Context context) {
        // The callbacks are made before super runs and get their back-reference afterwards, since
        // this cannot be passed to the superclass constructor.
        this(context, new Callbacks());
    }

    private GoogleGeofenceManager(Context context, Callbacks callbacks) {
        super(context, callbacks);
        callbacks.manager = this;
        this.context = context;
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(GeofenceReceiver.ACTION_GEOFENCE).setPackage(context.getPackageName());
        this.geofenceIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setGeofence(Geofence geofence) {
        this.geofence = geofence;
    }

    /** Starts watching the geofence once connected, with the location permission. */
    @SuppressLint("MissingPermission")
    public void registerGeofence() {
        // Any missing condition skips registration silently; onConnected tries again on each
        // connection.
        if (geofence != null && isConnected() && PermissionsUtil.hasLocationPermission(context)) {
            // INITIAL_TRIGGER_ENTER reports an enter at once if the device is already inside the
            // geofence.
            GeofencingRequest request = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofence(geofence)
                    .build();
            LocationServices.GeofencingApi.addGeofences(getClient(), request, geofenceIntent);
        }
    }

    public void unregisterGeofence() {
        if (geofence != null && isConnected()) {
            // Removal goes by the geofence's request id, so only this geofence stops being
            // watched.
            LocationServices.GeofencingApi.removeGeofences(getClient(), Collections.singletonList(geofence.getRequestId()));
        }
    }

    private static class Callbacks implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks {
        private GoogleGeofenceManager manager;

        @Override
        public void onConnected(Bundle bundle) {
            manager.registerGeofence();
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
    }
}
