/*
 * Lets callers put any implementing view on a point by its coordinates alone.
 */
package com.sydato.android.mapview;

/**
 * A view that shows one place, given by its latitude and longitude.
 */
public interface LocationView {
    void setLocation(double lat, double lon);
}
