/*
 * Stores the user's integer rating for each content item in a private preferences file, keyed by
 * content type and id.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPreferences {
    private static final String KEY_RATING_PREFERENCES = "KEY_RATING_PREFERENCES";
    private final SharedPreferences preferences;

    public RatingPreferences(Context context) {
        this.preferences = context.getSharedPreferences(KEY_RATING_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setUserRating(String contentType, long contentId, int rating) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(getRatingKey(contentType, contentId), rating);
        edit.commit();
    }

    /**
     * Returns 0 for content the user has not rated.
     */
    public int getUserRating(String contentType, long contentId) {
        return preferences.getInt(getRatingKey(contentType, contentId), 0);
    }

    /**
     * For example, type "poi" and id 42 give the key "poi:42".
     */
    private String getRatingKey(String contentType, long contentId) {
        return contentType + ":" + contentId;
    }
}
