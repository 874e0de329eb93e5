/*
 * Stand-in for a Places API search prediction
 * (com.google.android.gms.location.places.AutocompletePrediction, play-services-places), which no
 * package registry serves: it names a place that GeoDataApi found.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.Freezable;

public class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final String placeId;

    AutocompletePrediction(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public AutocompletePrediction freeze() {
        // Gives back itself rather than a copy, because no buffer backs it that release could
        // free.
        return this;
    }
}
