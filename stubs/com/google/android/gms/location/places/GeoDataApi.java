/*
 * Stand-in for the Places API place search (com.google.android.gms.location.places.GeoDataApi,
 * play-services-places), which no package registry serves. It hands the search to the device's
 * Geocoder: each address found becomes a Place, kept so that getPlaceById can give it back.
 * Results are ready at once; like the real API, it runs the (blocking) search on the calling
 * thread's request, so callers call it off the main thread.
 */
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoDataApi {
    private static final int MAX_RESULTS = 5;

    private final Map<String, Place> places = new ConcurrentHashMap<>();

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        Status status = Status.RESULT_SUCCESS;
        try {
            Geocoder geocoder = new Geocoder(client.getContext());
            // Geocoder looks for addresses within the bounding box, whereas the Places search
            // takes the bounds only as a bias.
            List<Address> addresses = bounds == null
                    ? geocoder.getFromLocationName(query, MAX_RESULTS)
                    : geocoder.getFromLocationName(query, MAX_RESULTS, bounds.southwest.latitude, bounds.southwest.longitude,
                                                   bounds.northeast.latitude, bounds.northeast.longitude);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (!address.hasLatitude() || !address.hasLongitude()) continue;
                    Place place = new Place(address);
                    places.put(place.getId(), place);
                    predictions.add(new AutocompletePrediction(place.getId()));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            status = new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage());
        }
        return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(status, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String placeId : placeIds) {
            // Only ids that a search in this process has returned are known here; Places resolves
            // any place id through its servers.
            Place place = places.get(placeId);
            if (place == null) {
                Status notFound = new Status(CommonStatusCodes.ERROR, "Unknown place id " + placeId);
                return PendingResults.immediatePendingResult(new PlaceBuffer(notFound, found));
            }
            found.add(place);
        }
        return PendingResults.immediatePendingResult(new PlaceBuffer(Status.RESULT_SUCCESS, found));
    }
}
