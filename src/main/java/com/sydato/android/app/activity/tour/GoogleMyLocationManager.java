/*
 * Wraps a GoogleApiClient for the fused location provider. The client is built in the constructor
 * but connects only when connect is called. Callers learn of the connection through the callbacks
 * they pass in, after which getMyLocation can return a location. Subclasses reuse the client and
 * its connection state.
 */
package com.sydato.android.app.activity.tour;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.sydato.android.util.PermissionsUtil;

/**
 * The device's last known location from Google Play services' fused location provider. The
 * callbacks hear when the client has connected and a location can be asked for.
 */
public class GoogleMyLocationManager implements GoogleApiClient.OnConnectionFailedListener {

    private final Context context;
    private final GoogleApiClient client;

    /**
     * Builds the client without connecting it; connection failures come to this object.
     */
    public GoogleMyLocationManager(Context context, GoogleApiClient.ConnectionCallbacks callbacks) {
        this.context = context;
        this.client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void connect() {
        // Skipped while already connected or connecting, so repeated calls start only one
        // connection.
        if (!client.isConnected() && !client.isConnecting()) {
            client.connect();
        }
    }

    public void disconnect() {
        client.disconnect();
    }

    /** Null until the client is connected, without the location permission, or when none is known. */
    @SuppressLint("MissingPermission")
    public Location getMyLocation() {
        if (isConnected() && PermissionsUtil.hasLocationPermission(context)) {
            // The last location the provider has, which may be older than the current position.
            return LocationServices.FusedLocationApi.getLastLocation(client);
        }
        return null;
    }

    protected GoogleApiClient getClient() {
        return client;
    }

    /**
     * False while the client is still connecting.
     */
    protected boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Without Play services there is no location; the tour goes on without it.
    }
}
