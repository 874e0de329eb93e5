/*
 * Part of the Google Play services stand-in
 * (com.google.android.gms.location.FusedLocationProviderApi, play-services-location): the fused
 * location is the device's location as Android's LocationManager holds it, the newest of its
 * providers' last known locations.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** Needs the location permission; null when the device knows no location. */
    public Location getLastLocation(GoogleApiClient client) {
        // Only the client's context is used, so an unconnected client works here, whereas Play
        // services throws IllegalStateException for a client that is not connected.
        return lastLocation(client.getContext());
    }

    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }
}
