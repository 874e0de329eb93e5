/*
 * Part of the Google Play services stand-in (com.google.android.gms.location.GeofencingApi,
 * play-services-location). Geofences added are kept (by request id) until removed or expired, as
 * Play services keeps them, whatever becomes of the client. While any is kept, the device's
 * location changes are heard through LocationManager's passive provider (every location the
 * device gets); when the location enters or leaves a geofence whose transition types ask for
 * that, its PendingIntent is sent with what GeofencingEvent.fromIntent reads. Adding a geofence the
 * device is already inside reports entering it when the request's initial trigger says so.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {

    private static final class Watched {
        final Geofence geofence;
        final PendingIntent intent;
        boolean inside;

        Watched(Geofence geofence, PendingIntent intent, boolean inside) {
            this.geofence = geofence;
            this.intent = intent;
            this.inside = inside;
        }
    }

    /**
     * The geofences live only in this object in the app's process, so they are lost when the
     * process dies; Play services keeps them in its own process until they are removed, they
     * expire or the device restarts.
     */
    private final Map<String, Watched> watched = new LinkedHashMap<>();
    private Context context;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (Watched fence : new ArrayList<>(watched.values())) {
                if (fence.geofence.hasExpired()) {
                    watched.remove(fence.geofence.getRequestId());
                    continue;
                }
                boolean inside = fence.geofence.contains(location);
                if (inside != fence.inside) {
                    fence.inside = inside;
                    send(fence, inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT, location);
                }
            }
            if (watched.isEmpty()) stopListening();
        }
    };

    GeofencingApi() {
    }

    /** Needs the location permission. */
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        if (context == null) {
            context = client.getContext().getApplicationContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, listener, Looper.getMainLooper());
        }
        Location location = FusedLocationProviderApi.lastLocation(context);
        for (Geofence geofence : request.geofences) {
            Watched fence = new Watched(geofence, pendingIntent, location != null && geofence.contains(location));
            watched.put(geofence.getRequestId(), fence);
            // Only the enter flag is read: Play services' INITIAL_TRIGGER_EXIT, which reports
            // leaving a geofence that the device is already outside of when it is added, has no
            // effect here.
            if (fence.inside && (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                send(fence, Geofence.GEOFENCE_TRANSITION_ENTER, location);
            }
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        for (String requestId : geofenceRequestIds) watched.remove(requestId);
        if (watched.isEmpty()) stopListening();
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    private void stopListening() {
        if (context != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
            context = null;
        }
    }

    private void send(Watched fence, int transition, Location location) {
        if ((fence.geofence.transitionTypes & transition) == 0) return;
        // The intent carries only the transition and the location, not which geofence fired; Play
        // services' event also lists the triggering geofences, and this stub's GeofencingEvent has
        // nothing to read them from.
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
        try {
            fence.intent.send(context, 0, event);
        } catch (PendingIntent.CanceledException e) {
            // The app has cancelled the intent: no one is left to hear this geofence.
            watched.remove(fence.geofence.getRequestId());
        }
    }
}
