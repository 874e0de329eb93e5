/*
 * Keeps the current space's uid in a private SharedPreferences file and reads the default space
 * uid from a string resource once at construction. Only the uid is stored, so callers such as
 * SpacesManager must load the Space themselves.
 */
package com.sydato.android.spaces.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.R;
import com.sydato.android.Space;

public class SharedPrefsCurrentSpacePersister implements CurrentSpacePersister {

    //**************************************************************************
    // Constants
    //**************************************************************************

    private static final String SHARED_PREFS_NAME = "guidebook_space";
    private static final String CURRENT_SPACE_KEY = "current_space";

    //**************************************************************************
    // Variables
    //**************************************************************************

    private final String DEFAULT_UID;
    private final SharedPreferences PREFS;

    //**************************************************************************
    // Constructor
    //**************************************************************************

    public SharedPrefsCurrentSpacePersister(Context context) {
        DEFAULT_UID = context.getString(R.string.space_uid);
        PREFS = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    //**************************************************************************
    // CurrentSpacePersister interface
    //**************************************************************************

    @Override
    public String getCurrentSpaceUid() {
        // Returns null until setCurrentSpace has stored a uid; SpacesManager then falls back to
        // the default uid.
        return PREFS.getString(CURRENT_SPACE_KEY, null);
    }

    @Override
    public void setCurrentSpace(Space space) {
        // apply() commits to disk asynchronously, while later reads through these preferences see
        // the new value immediately.
        PREFS.edit().putString(CURRENT_SPACE_KEY, space.getUid()).apply();
    }

    @Override
    public String getDefaultSpaceUid() {
        return DEFAULT_UID;
    }
}
