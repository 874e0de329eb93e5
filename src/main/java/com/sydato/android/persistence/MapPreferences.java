/*
 * Stores one map id per guide in the private SharedPreferences file MAP, keyed by the guide id as
 * a string. getMapPreference returns -1 when nothing was saved, and saveMapPreference writes
 * asynchronously through apply.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class MapPreferences {

    private final SharedPreferences preferences;
    private static final String PREFERENCE_NAME = "MAP";
    private final String key;

    public long getMapPreference() {
        return preferences.getLong(key, -1);
    }

    public void saveMapPreference(long id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, id);
        editor.apply();
    }

    public MapPreferences(int guideId, Context context) {
        this.key = String.valueOf(guideId);
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
