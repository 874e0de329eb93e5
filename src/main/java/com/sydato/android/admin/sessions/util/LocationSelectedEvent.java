/*
 * Immutable holder of one Location, set once in the constructor and returned as given; null is
 * accepted.
 */
package com.sydato.android.admin.sessions.util;

public class LocationSelectedEvent {

    private final Location location;

    public LocationSelectedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
