/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.Polyline,
 * play-services-maps): the handle of a line that GoogleMap.addPolyline put on the map (the map
 * keeps and draws its PolylineOptions).
 */
package com.google.android.gms.maps.model;

/**
 * Has no members, unlike Google's Polyline with remove and setPoints.
 */
public final class Polyline {
}
