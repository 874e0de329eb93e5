/*
 * Stand-in for the Places API prediction list
 * (com.google.android.gms.location.places.AutocompletePredictionBuffer, play-services-places),
 * which no package registry serves.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class AutocompletePredictionBuffer extends ResultBuffer<AutocompletePrediction> {
    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        super(status, predictions);
    }
}
