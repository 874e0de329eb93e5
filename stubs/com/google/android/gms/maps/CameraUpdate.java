/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.CameraUpdate,
 * play-services-maps): a move of the camera that GoogleMap.moveCamera/animateCamera makes, to a
 * point and zoom or so that bounds fit the map (CameraUpdateFactory).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
