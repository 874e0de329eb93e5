/*
 * Keeps one offboarding data string under a fixed key in an app-private SharedPreferences file,
 * serving as an OffboardingManager.Persister.
 */
package com.sydato.android.offboarding.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsOffboardingStatePersister implements OffboardingManager.Persister {
    private static final String OFFBOARDING_DATA_KEY = "offboardingData";
    private static final String SHARED_PREFERENCES_NAME = "offboarding_data";

    private SharedPreferences preferences;

    public SharedPrefsOffboardingStatePersister(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setOffboardingData(String data) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        preferences.edit().putString(OFFBOARDING_DATA_KEY, data).apply();
    }

    @Override
    public String getOffboardingData() {
        // When the key is absent the empty literal is returned, so use hasOffboardingData to tell
        // absence from a stored value.
        return preferences.getString(OFFBOARDING_DATA_KEY, "");
    }

    @Override
    public boolean hasOffboardingData() {
        return preferences.contains(OFFBOARDING_DATA_KEY);
    }
}
