/*
 * Keeps one sync timestamp as a long under a single key in SharedPreferences.
 */
package com.sydato.android.core.sync;

import android.content.SharedPreferences;

public class SharedPreferencesTimestampStorage implements TimestampStorage {

    private final String key;
    private final SharedPreferences preferences;

    @Override
    public void setTimestamp(long timestamp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, timestamp);
        // commit writes synchronously, so the timestamp is persisted before setTimestamp returns.
        editor.commit();
    }

    @Override
    public long getTimestamp() {
        // Defaults to 0 when nothing is stored, so the first sync asks for every change since time
        // 0.
        return preferences.getLong(key, 0);
    }

    public SharedPreferencesTimestampStorage(String key, SharedPreferences preferences) {

        this.key = key;
        this.preferences = preferences;

    }
}
