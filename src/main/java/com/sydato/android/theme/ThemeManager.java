/*
 * Holds the active AppTheme in the static THEME field, which is either set directly or loaded from
 * the current space's theme.
 */
package com.sydato.android.theme;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sydato.android.spaces.persistence.SpacesManager;

public class ThemeManager {

    public static final String CHAMELEON_ENABLED = "chameleonEnabled";

    /**
     * Stays null until setCurrentTheme or loadLastTheme runs.
     */
    public static AppTheme THEME = null;

    /**
     * @param context any context
     * @return always false; the stored preference is read but not used
     **/
    public static boolean chameleonEnabled(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CHAMELEON_ENABLED, false)) {
        }
        return false;
    }


    public static void setCurrentTheme(AppTheme appTheme) {
        THEME = appTheme;
    }

    public static void loadLastTheme() {
        // getCurrentSpace() must return a space here, or this call throws NullPointerException.
        THEME = SpacesManager.get().getCurrentSpace().getTheme();
    }

}
