/*
 * Counts app launches in a private SharedPreferences file, starting from 0 when nothing is stored.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class NpsSurveyPreferences {

    private static final String KEY_NPS_SURVEY_PREFERENCES = "KEY_NPS_SURVEY_PREFERENCES";
    private static final String KEY_NPS_APP_LAUNCH_COUNT = "KEY_NPS_APP_LAUNCH_COUNT";

    private final SharedPreferences preferences;

    public NpsSurveyPreferences(final Context context) {
        preferences = context.getSharedPreferences(KEY_NPS_SURVEY_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Counts app launches; the count stops growing once it reaches 3.
     */
    public void incrementAppLaunchCount() {
        int count = getAppLaunchCount();
        // At 3 or above nothing is written, so the stored count never goes past 3.
        if (count < 3) {
            count++;

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(KEY_NPS_APP_LAUNCH_COUNT, count);
            // commit() writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public int getAppLaunchCount() {
        return preferences.getInt(KEY_NPS_APP_LAUNCH_COUNT, 0);
    }

}
