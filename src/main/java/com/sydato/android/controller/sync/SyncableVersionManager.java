/*
 * Subclasses report the newest received version, and this class reads and clears the stored up and
 * down stamps under keys built from the name.
 */
package com.sydato.android.controller.sync;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Versions of one kind of synced record (named as its edge in Edges). A record changed on the
 * device gets the next version: above both the newest version received from the server and the
 * last version synced up, so the next up-sync picks it up. The edges keep their last synced up
 * and down stamps in Edges.PREFERENCE_FILE under "up:" and "down:" plus the name.
 */
public abstract class SyncableVersionManager {

    private final String name;

    protected SyncableVersionManager(String name) {
        this.name = name;
    }

    /**
     * The newest version received from the server (0 when none).
     */
    protected abstract long getLastReceived(Context context);

    public long getNextVersion(Context context) {
        // E.g. last received 7 and last synced up 9 give 10; with nothing stored both are 0, so
        // the first version is 1.
        return Math.max(getLastReceived(context), getLastSyncedUp(context)) + 1;
    }

    public long getLastSyncedUp(Context context) {
        // 0 when this edge has never synced up.
        return preferences(context).getLong("up:" + name, 0);
    }

    public void clearLastSyncedUp(Context context) {
        // commit writes before it returns; afterwards getNextVersion falls back to the last
        // received version plus one.
        preferences(context).edit().remove("up:" + name).commit();
    }

    public void clearLastSyncedDown(Context context) {
        // Removes only the down stamp, which getNextVersion never reads.
        preferences(context).edit().remove("down:" + name).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
