/*
 * Stand-in for a place of the Places API (com.google.android.gms.location.places.Place,
 * play-services-places), which no package registry serves. Here a place is an address that the
 * device's Geocoder gave (see GeoDataApi).
 */
package com.google.android.gms.location.places;

import android.location.Address;
import android.text.TextUtils;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Place implements Freezable<Place> {
    private final String id;
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    Place(Address from) {
        latLng = new LatLng(from.getLatitude(), from.getLongitude());
        // Unlike the opaque ids of Places, the id is the coordinates to seven decimals, for
        // example 1.5, 2.25 gives "1.5000000,2.2500000". Two addresses at the same point therefore
        // share an id, and the later one replaces the earlier in GeoDataApi.
        id = String.format(Locale.US, "%.7f,%.7f", latLng.latitude, latLng.longitude);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= from.getMaxAddressLineIndex(); i++) lines.add(from.getAddressLine(i));
        address = TextUtils.join(", ", lines);
        name = from.getFeatureName() != null ? from.getFeatureName() : address;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public Place freeze() {
        return this;
    }
}
