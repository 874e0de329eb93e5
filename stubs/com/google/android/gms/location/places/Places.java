/*
 * Stand-in for the Places API entry point (com.google.android.gms.location.places.Places,
 * play-services-places), which no package registry serves. See GeoDataApi.
 */
package com.google.android.gms.location.places;

public final class Places {
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
