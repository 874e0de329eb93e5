/*
 * Holds one integer setup state in a private SharedPreferences file, read back as NOT_SETUP until
 * something is written. The state is kept under a single key, not one per session.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps track of the setup state of adding a session to the user's my schedule.
 */
public class MysSessionState {
    private static final String CHANGE_EVENT = "MYS_STATE_CHANGE";

    /**
     * The key is the session id with the suffix appended; session 42 gives "42MYS_STATE_CHANGE".
     */
    public static String makeChangeEventKey(int sessionId) {
        return sessionId + CHANGE_EVENT;
    }

    public static final int NOT_SETUP = 0;
    public static final int SYNCING = 1;
    public static final int SETUP_COMPLETE = 2;
    public static final int SETUP_IN_PROGRESS = 3;

    private static final String PREFERENCE_FILE = "MYS_SESSION_STATE";
    private static final String SESSION_STATE_KEY = "SESSION_STATE_KEY";

    private final SharedPreferences prefs;

    public int getSetupState() {
        return prefs.getInt(SESSION_STATE_KEY, NOT_SETUP);
    }

    public void setSetupState(int state) {
        // Only 0 through 3 are accepted, which are the four state constants; any other value
        // throws before anything is written.
        if (state < 0 || state > 3 ) {
            throw new IllegalArgumentException("Invalid state: " + state);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SESSION_STATE_KEY, state);
        // apply() writes to disk asynchronously, although later reads from this preferences object
        // see the new value.
        editor.apply();
    }

    public MysSessionState(Context context) {
        this.prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
