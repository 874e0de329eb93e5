/*
 * Stand-in for the Places API place list (com.google.android.gms.location.places.PlaceBuffer,
 * play-services-places), which no package registry serves.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer extends ResultBuffer<Place> {
    PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }
}
