/*
 * Keeps the one-time "show header" flag for the My Guides list in a private SharedPreferences
 * file. The flag starts true and is switched off for good once it is cleared.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFERENCE_NAME = "PREF_MY_GUIDES";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isHeaderShown() {
        return preferences.getBoolean("PREF_MY_GUIDES_SHOW_HEADER", true);
    }

    public void setIsHeaderShown() {
        // commit writes synchronously, so the cleared flag is on disk before the caller continues.
        preferences.edit().putBoolean("PREF_MY_GUIDES_SHOW_HEADER", false).commit();
    }

    /**
     * Returns true while the flag is set and the count is at most 1. The first call with a count
     * above 1 clears the flag and returns false, and every later call returns false whatever the
     * count. For example, counts 1, 2, 1 give true, false, false.
     */
    public boolean showHeaderMyGuides(int mBookedPurchaseGuidesCount) {
        boolean isHeaderShown = isHeaderShown();
        if (isHeaderShown) {
            if (mBookedPurchaseGuidesCount > 1) {
                setIsHeaderShown();
                isHeaderShown = false;
            }
        }
        return isHeaderShown;
    }
}
