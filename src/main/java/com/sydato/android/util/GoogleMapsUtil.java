/*
 * Shows a location from a guide, a map marker or a home-screen venue in a map app through geo:
 * URIs. It launches Google Maps explicitly when the build allows it and the app is installed and
 * enabled. Otherwise it hands a plain ACTION_VIEW intent to whatever app claims it. When no app
 * accepts the intent, a centered toast appears instead. It also checks GPS availability and can
 * open the Google Maps store listing.
 */
package com.sydato.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gms.maps.model.Marker;
import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.model.Venue;

public class GoogleMapsUtil {

    private static final String GOOGLE_MAPS_PROCESS_NAME = "com.google.android.apps.maps";

    /**
     * With a marker, its coordinates serve as both the map center and the q query, so the point is
     * pinned. Without one, guide must be non-null, and its summary's formatted address is searched
     * around 0,0.
     */
    public static void startNativeMap(Context context, Guide guide, Marker marker) {
        if (marker != null) {
            try {
                startNativeMapFromGeoUri(context, Uri.parse("geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "?q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude));
            } catch (ActivityNotFoundException e) {
                // could not find app to handle this geo
                ToastUtil.showToastCenter(context.getApplicationContext(), R.string.NO_MAP_APP_FOUND);
            }
        }
        else {
            try {
                startNativeMapFromGeoUri(context, Uri.parse("geo:0,0?q=" + Uri.encode(guide.getSummary().location.formattedAddress())));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToastCenter(context.getApplicationContext(), R.string.NO_MAP_APP_FOUND);
            }
        }
    }

    public static void startNativeMap(Context context, HomeGuide homeGuide) {
        Venue venue = homeGuide.getVenue();
        // A latitude or longitude of exactly zero counts as missing coordinates, so such venues
        // fall back to an address search. A null venue only shows the toast.
        if (venue != null && venue.getLongitude() != 0 && venue.getLatitude() != 0) {
            try {
                startNativeMapFromGeoUri(context, Uri.parse("geo:" + venue.getLatitude() + "," + venue.getLongitude() + "?q=" + venue.getLatitude() + "," + venue.getLongitude()));
            } catch (ActivityNotFoundException e) {
                // could not find app to handle this geo
                ToastUtil.showToastCenter(context.getApplicationContext(), R.string.NO_MAP_APP_FOUND);
            }
        } else if (venue != null) {
            try {
                startNativeMapFromGeoUri(context, Uri.parse("geo:0,0?q=" + Uri.encode(venue.getAddress().getAddress())));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToastCenter(context.getApplicationContext(), R.string.NO_MAP_APP_FOUND);
            }
        } else {
            ToastUtil.showToastCenter(context.getApplicationContext(), R.string.NO_MAP_APP_FOUND);
        }
    }

    /**
     * Any exception from the explicit Google Maps launch falls back to the generic intent. An
     * ActivityNotFoundException thrown by openMaps reaches the public callers, which turn it into
     * the toast.
     */
    private static void startNativeMapFromGeoUri(Context context, Uri uri) {
        if (!Build.isUseGoogleMaps(context) || !isGoogleMapsInstalled(context)) {
            openMaps(context, uri);
            return;
        }
        try {
            openGoogleMaps(context, uri);
        } catch (Exception e) {
            openMaps(context, uri);
        }
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and the
            // catch maps that to false. An installed but disabled app also yields false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GOOGLE_MAPS_PROCESS_NAME, 0);
            return info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    private static void openMaps(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public static boolean isLocationServiceEnabled(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with network-only location reports false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static void openGoogleMaps(Context context, Uri uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Naming the activity class explicitly makes the launch throw instead of showing a chooser
        // when that class is not present.
        intent.setClassName(GOOGLE_MAPS_PROCESS_NAME, "com.google.android.maps.MapsActivity");
        context.startActivity(intent);
    }

    public static void launchGoogleMapsInPlayStore(Context context) {
        // Nothing is caught here, so an ActivityNotFoundException reaches the caller when no app
        // handles market: URIs.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_MAPS_PROCESS_NAME));
        context.startActivity(marketIntent);
    }
}
