/*
 * Part of the Google Play services stand-in (com.google.android.gms.location.GeofencingEvent,
 * play-services-location): reads the transition that GeofencingApi put in the intent it sent.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.TRIGGERING_LOCATION";

    private final int transition;
    private final Location triggeringLocation;

    private GeofencingEvent(int transition, Location triggeringLocation) {
        this.transition = transition;
        this.triggeringLocation = triggeringLocation;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return null;
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), (Location) intent.getParcelableExtra(EXTRA_LOCATION));
    }

    /** An intent that GeofencingApi did not send holds no transition. */
    public boolean hasError() {
        // Here an error means only that the transition is missing; Play services' event takes its
        // error from a separate error code, such as when geofencing becomes unavailable, and this
        // stub never sends one.
        return transition == -1;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
