/*
 * Part of the Google Play services stand-in (com.google.android.gms.location.Geofence,
 * play-services-location): a circle around a point, the transitions to report and how long to
 * watch it (GeofencingApi).
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.SystemClock;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;

    private final String requestId;
    final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expiresAt;

    private Geofence(Builder builder) {
        requestId = builder.requestId;
        transitionTypes = builder.transitionTypes;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
        expiresAt = builder.expirationDuration < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + builder.expirationDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= radius;
    }

    boolean hasExpired() {
        return SystemClock.elapsedRealtime() >= expiresAt;
    }

    public static final class Builder {
        private String requestId;
        private int transitionTypes;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** In milliseconds; negative: never expires. */
        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transitions types not set.");
            // Play services also throws when no circular region or no expiration was set; this
            // stub builds anyway. An unset expiration is 0, so the geofence has expired as soon as
            // it is built, and an unset region is a circle of radius 0 at 0,0.
            return new Geofence(this);
        }
    }
}
