package com.sydato.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the most recent fix from the GPS and network providers, updated on the UI thread.
 */
public class LocationTracker {

    /** Ignore locations older than this */
    private static final long LOCATION_EXPIRATION_TIME = TimeUnit.MINUTES.toMillis(1);

    /** Don't request updates more often than this */
    private static final long REQUEST_LOCATION_TIMEOUT = TimeUnit.SECONDS.toMillis(1);
    /**
     * Minimum movement in metres between updates.
     */
    private static final int DISTANCE = 100;

    private LocationManager locationManager;
    private LocationListener locationListener;
    private Context context;
    private Location lastKnownLocation;
    private Handler uiHandler;

    public LocationTracker(Context context) {
        this.context = context;
        // Created on the constructing thread's Looper, so construct this on a thread that has one.
        this.uiHandler = new Handler();
        this.locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        this.lastKnownLocation = initLastKnownLocation();

        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                // Location callbacks are posted back so lastKnownLocation is only written on the
                // handler's thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lastKnownLocation = location;
                    }
                });

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
    }

    public void startLocationTracking() {
        if (!PermissionsUtil.hasLocationPermission(context)) {
            // If app doesn't have the permissions, there's nothing we can do.
            return;
        }

        // Try to seed current location with the value that's the most convenient to retrieve
        Location updatedLocation = null;
        // GPS is preferred; network is used only when GPS has no cached fix.
        if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            updatedLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (updatedLocation == null && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            updatedLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Only fixes under a minute old replace the seed from the constructor.
        if (updatedLocation != null && updatedLocation.getTime() > System.currentTimeMillis() - LOCATION_EXPIRATION_TIME) {
            // Don't use really stale locations.
            locationListener.onLocationChanged(updatedLocation);
        }

        // Start receiving notifications from the location manager whenever the phone changes location
        if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, REQUEST_LOCATION_TIMEOUT, DISTANCE, locationListener);
        }
        if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, REQUEST_LOCATION_TIMEOUT, DISTANCE, locationListener);
        }
    }

    /**
     * You can safely call this method even if you never called {@link #startLocationTracking()}
     * or it deinitialized.
     */
    public void stopLocationTracking() {
        // Without the permission the call is skipped, since updates could not have been
        // registered.
        if (PermissionsUtil.hasLocationPermission(context)) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    private Location initLastKnownLocation() {
        if (!PermissionsUtil.hasLocationPermission(context)) {
            // If app doesn't have the permissions, there's nothing we can do.
            return null;
        }

        // Unlike startLocationTracking, this does not check that each provider exists first.
        Location result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (result == null) {
            result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return result;

    }
}
