/*
 * Part of the Google Play services stand-in (com.google.android.gms.maps.UiSettings,
 * play-services-maps): the map's controls and gestures as the app sets them. The stand-in's
 * MapView draws no controls and takes only taps (markers, info windows, map clicks).
 */
package com.google.android.gms.maps;

/**
 * Values are only stored: nothing reads them back, and Google's getters such as
 * isZoomControlsEnabled are absent.
 */
public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean allGesturesEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean indoorLevelPickerEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
        indoorLevelPickerEnabled = enabled;
    }
}
