/*
 * Remembers in one preferences flag whether the shared card dialog has been seen. The flag is
 * false until setHasSeenDialog is called and is never cleared here.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedCardDialogPreferences {
    private static final String FILE = "SHARED_CARD";
    private static final String KEY = "SEEN";
    private final SharedPreferences prefs;

    public SharedCardDialogPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean hasSeenDialog() {
        return prefs.getBoolean(KEY, false);
    }

    public void setHasSeenDialog() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY, true);
        // apply writes to disk in the background, unlike the commit used elsewhere.
        editor.apply();
    }
}
