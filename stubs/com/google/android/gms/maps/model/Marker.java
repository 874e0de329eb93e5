/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.model.Marker,
 * play-services-maps): a marker on a GoogleMap, made by GoogleMap.addMarker from its options.
 */
package com.google.android.gms.maps.model;

/**
 * Fixed once made: there is no setPosition, setTitle, hideInfoWindow or isInfoWindowShown as on
 * Google's Marker.
 */
public final class Marker {

    /** The map that holds the marker. */
    public interface Holder {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Holder holder;
    private final String id;
    private final MarkerOptions options;

    public Marker(Holder holder, String id, MarkerOptions options) {
        this.holder = holder;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void remove() {
        holder.remove(this);
    }

    /** Shows the info window above the marker, in place of any other marker's. */
    public void showInfoWindow() {
        holder.showInfoWindow(this);
    }
}
