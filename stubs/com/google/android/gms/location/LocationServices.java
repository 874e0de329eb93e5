/*
 * Part of the Google Play services stand-in (com.google.android.gms.location.LocationServices,
 * play-services-location): the location API of a GoogleApiClient, its fused location and its
 * geofences.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API", false);
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
