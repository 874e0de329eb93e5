/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.OnMapReadyCallback,
 * play-services-maps): hears when a MapView or SupportMapFragment hands over its GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
