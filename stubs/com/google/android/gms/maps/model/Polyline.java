/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.Polyline,
 * play-services-maps): a line on a GoogleMap, made by GoogleMap.addPolyline from its options.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public int getColor() {
        return options.getColor();
    }
}
