/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.LatLng,
 * play-services-maps): a point in degrees. The latitude is clamped to [-90, 90], the longitude
 * wrapped into [-180, 180), as the maps library does.
 */
package com.google.android.gms.maps.model;

/**
 * Has no equals or hashCode, so two equal points compare unequal, unlike Google's LatLng.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
