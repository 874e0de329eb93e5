/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.MarkerOptions,
 * play-services-maps): what GoogleMap.addMarker puts on the map. Without an icon the map draws a
 * plain solid pin; the anchor is the point of the icon (fractions of its width and height) that
 * sits on the position, by default its bottom centre.
 */
package com.google.android.gms.maps.model;

/**
 * Knows only position, title, snippet, icon and anchor; Google's also has alpha, rotation,
 * draggable, visible and zIndex.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
