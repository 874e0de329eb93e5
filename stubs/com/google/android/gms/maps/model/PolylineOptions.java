/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.PolylineOptions,
 * play-services-maps): the points and colour of a line that GoogleMap.addPolyline draws.
 */
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no width or add(LatLng), unlike Google's; every line takes the MapView's fixed stroke.
 */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = Color.BLACK;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
