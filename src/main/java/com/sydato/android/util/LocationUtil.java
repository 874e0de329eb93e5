/*
 * Turns coordinates into postal addresses through the platform Geocoder and searches places
 * through the Google Places GeoDataApi. All address lookups go through getAddressesFromLocation,
 * which asks for one result and yields null when geocoding fails. Place search fetches
 * autocomplete predictions and then resolves each prediction's place id into a Place, wrapped in
 * the schedule Location model. Both Places calls block the calling thread and need a connected
 * GoogleApiClient.
 */
package com.sydato.android.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LocationUtil {
    public static List<Address> getAddressesFromLocation(final Context context,
                                                         double latitude, double longitude) {
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;

        // At most one result is requested. An IOException (no network or geocoder service) or an
        // IllegalArgumentException (coordinates out of range) becomes null, so callers must handle
        // null as well as an empty list.
        try {
            addresses = geocoder.getFromLocation(
                    latitude, longitude,
                    1
            );
        } catch (IOException e) {
            addresses = null;
        } catch (IllegalArgumentException e) {
            addresses = null;
        }

        return addresses;
    }

    public static String getAddressStringFromLocation(Context context, double latitude, double longitude) {
        List<String> addressStrings = new ArrayList<String>();
        List<Address> addresses = getAddressesFromLocation(context, latitude, longitude);
        if (addresses != null && addresses.size() != 0) {
            Address address = addresses.get(0);
            // getMaxAddressLineIndex is inclusive, hence <=; an address with no lines reports -1
            // and joins to an empty string.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressStrings.add(address.getAddressLine(i));
            }
            return TextUtils.join(" ", addressStrings);
        } else {
            // With no address, the raw coordinates are returned: 48.5, 2.25 becomes
            // "48.500000,2.250000" in a locale whose decimal separator is a dot.
            return String.format("%f,%f", latitude, longitude);
        }
    }

    public static Address getAddressFromLocation(Context context, double latitude, double longitude) {
        List<Address> addresses;

        addresses = getAddressesFromLocation(context, latitude, longitude);

        if (addresses != null && !addresses.isEmpty()) {
            return addresses.get(0);
        }

        return null;
    }

    public static Address getAddressFromPlace(final Context context, final Place place) {
        List<Address> addresses = getAddressesFromLocation(
            context,
            place.getLatLng().latitude,
            place.getLatLng().longitude
        );

        if (addresses != null && !addresses.isEmpty()) {
            return addresses.get(0);
        }

        return null;
    }

    /**
     * distance is in degrees, not metres, and is applied to both latitude and longitude: a center
     * of (10, 20) with distance 0.5 gives corners (10.5, 20.5) and (9.5, 19.5).
     */
    public static LatLngBounds getBoundsAroundLocation(Location location, double distance) {
        LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng northEast = new LatLng(center.latitude + distance, center.longitude + distance);
        LatLng southWest = new LatLng(center.latitude - distance, center.longitude - distance);
        return LatLngBounds.builder().include(northEast).include(southWest).build();
    }

    public static List<com.sydato.android.feature.schedule.adhoc.Location> searchForLocations(GoogleApiClient googleApiClient, String searchTerm, LatLngBounds searchBounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = searchForPlaces(googleApiClient, searchTerm, searchBounds, filter);
        List<com.sydato.android.feature.schedule.adhoc.Location> results = null;

        // Null is returned when there are no predictions or the search failed; once predictions
        // exist, the list can still be empty if no place id resolves.
        if (predictions == null || predictions.isEmpty()) {
            return results;
        }

        results = new ArrayList<>();

        for (AutocompletePrediction prediction : predictions) {
            // Each prediction costs one more blocking Places request, made one after another.
            Place location = getPlaceFromPlaceId(googleApiClient, prediction.getPlaceId());
            if (location != null) {
                results.add(new com.sydato.android.feature.schedule.adhoc.Location(location));
            }
        }
        return results;
    }

    public static List<AutocompletePrediction> searchForPlaces(GoogleApiClient googleApiClient, String searchTerm, LatLngBounds searchBounds, AutocompleteFilter filter) {

        AutocompletePredictionBuffer autocompletePredictions;
        List<AutocompletePrediction> results = null;

        // A disconnected client returns null without sending a request.
        if (googleApiClient.isConnected()) {
            PendingResult<AutocompletePredictionBuffer> resultRequest = Places.GeoDataApi
                    .getAutocompletePredictions(googleApiClient, searchTerm, searchBounds, filter);

            // This method should have been called off the main UI thread. Block and wait for at most
            // 60s for a result from the API.
            autocompletePredictions = resultRequest.await(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            // The buffer is released on failure; on success freezeAndClose copies frozen
            // predictions into a list and closes the buffer, so the returned items stay usable.
            if (!status.isSuccess()) {
                autocompletePredictions.release();
                return null;
            }

            results = DataBufferUtils.freezeAndClose(autocompletePredictions);
        }

        return results;
    }

    public static Place getPlaceFromPlaceId(GoogleApiClient googleApiClient, String placeId) {
        PlaceBuffer places;
        Place place = null;

        if (googleApiClient.isConnected()) {
            PendingResult<PlaceBuffer> result = Places.GeoDataApi.getPlaceById(googleApiClient, placeId);
            // This method should have been called off the main UI thread. Block and wait for
            // a result from the API.
            places = result.await();

            // Confirm that the query completed successfully, otherwise return null
            final Status status = places.getStatus();
            // Unlike searchForPlaces, this wait has no timeout. The first place is frozen into a
            // standalone copy before the buffer is released, since buffer entries are not usable
            // after release.
            if (!status.isSuccess()) {
                places.release();
                return null;
            }

            // Get the Place object from the buffer.
            place = places.get(0).freeze();
            places.release();
        }

        return place;
    }
}
