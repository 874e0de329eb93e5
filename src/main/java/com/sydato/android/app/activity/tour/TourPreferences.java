/*
 * Stores each tour's playback state in a private SharedPreferences file, keyed by product
 * identifier and tour id. It tracks the current stop position, whether the user is en route to a
 * stop, and the current media track. Every setter commits synchronously. The last known location
 * is not written to the file; it is kept as a sticky event on the default EventBus, so it lasts
 * only as long as the process does.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TourPreferences {

    private static final String KEY_TOUR_PREFERENCES = "KEY_TOUR_PREFERENCES";
    private final SharedPreferences preferences;

    public TourPreferences(Context context) {
        preferences = context.getSharedPreferences(KEY_TOUR_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores the position under a key such as "abc-12-current-stop-position" for product "abc" and
     * tour 12.
     */
    public void setCurrentStopPosition(String productIdentifier, long tourId, float position) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = getCurrentStopPositionKey(productIdentifier, tourId);
        editor.putFloat(key, position);
        editor.commit();
    }

    public float getCurrentStopPosition(String productIdentifier, long tourId) {
        String key = getCurrentStopPositionKey(productIdentifier, tourId);

        // Returns -1 when no position has been stored, so callers can tell that no stop was
        // reached yet.
        return preferences.getFloat(key, -1);
    }

    public void setEnrouteToStop(String productIdentifier, long tourId, boolean enrouteToStop) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = getEnrouteToStopKey(productIdentifier, tourId);
        editor.putBoolean(key, enrouteToStop);
        editor.commit();
    }

    public long getCurrentMediaTrack(String productIdentifier, long tourId) {
        String key = getCurrentMediaTrackKey(productIdentifier, tourId);

        // Returns 0 when no track has been stored for this product and tour.
        return preferences.getLong(key, 0);
    }

    public void setCurrentMediaTrack(String productIdentifier, long tourId, long currentMediaTrack) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = getCurrentMediaTrackKey(productIdentifier, tourId);
        editor.putLong(key, currentMediaTrack);
        editor.commit();
    }

    public boolean isEnrouteToStop(String productIdentifier, long tourId) {
        String key = getEnrouteToStopKey(productIdentifier, tourId);

        // Returns true when nothing is stored, so a tour starts out as en route to its first stop.
        return preferences.getBoolean(key, true);
    }

    /**
     * Clears the stop position and en-route flag for each tour, but leaves the stored media track
     * in place. Null and negative ids are skipped, and commit runs once for each id it accepts.
     */
    public void reset(String productIdentifier, List<Long> tourIds) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Long tourId : tourIds) {
            if (tourId != null) {
                if (tourId >= 0) {
                    String key;
                    key = getCurrentStopPositionKey(productIdentifier, tourId);
                    editor.remove(key);
                    key = getEnrouteToStopKey(productIdentifier, tourId);
                    editor.remove(key);
                    editor.commit();
                }
            }
        }
    }

    public void saveLocation(Location location) {
        if (location != null) {
            // postSticky replaces any earlier sticky Location, so only the latest one is kept. A
            // null location leaves the previous one in place.
            EventBus.getDefault().postSticky(location);
        }
    }

    public Location getSavedLocation() {
        Location location = null;
        try {
            // Returns null when no Location has been posted in this process; a ClassCastException
            // also falls through to null.
            location = EventBus.getDefault().getStickyEvent(Location.class);
        } catch (ClassCastException cce) {
        }
        return location;
    }

    private String getCurrentMediaTrackKey(String productIdentifier, long tourId) {
        return productIdentifier + "-" + tourId + "-current-media-track";
    }

    private String getCurrentStopPositionKey(String productIdentifier, long tourId) {
        return productIdentifier + "-" + tourId + "-current-stop-position";
    }

    private String getEnrouteToStopKey(String productIdentifier, long tourId) {
        return productIdentifier + "-" + tourId + "-enroute-to-stop";
    }
}
