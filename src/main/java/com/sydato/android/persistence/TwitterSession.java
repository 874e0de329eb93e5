/*
 * Keeps the token, secret and screen name under fixed keys in a private SharedPreferences file of
 * its own, and reset clears that whole file. apply writes in the background but updates the
 * in-memory values at once, so getAccessToken sees a newly stored token right away.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * The signed-in Twitter account's access token, kept on the device.
 */
public class TwitterSession {

    private static final String TOKEN = "token";
    private static final String SECRET = "secret";
    private static final String SCREEN_NAME = "screenName";

    private final SharedPreferences preferences;

    public TwitterSession(Context context) {
        preferences = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
    }

    public void storeAccessToken(AccessToken accessToken, String screenName) {
        preferences.edit()
                .putString(TOKEN, accessToken.getToken())
                .putString(SECRET, accessToken.getTokenSecret())
                .putString(SCREEN_NAME, screenName)
                .apply();
    }

    public void resetAccessToken() {
        preferences.edit().clear().apply();
    }

    /**
     * Null when no account is signed in.
     */
    public AccessToken getAccessToken() {
        String token = preferences.getString(TOKEN, null);
        String secret = preferences.getString(SECRET, null);
        // Both the token and the secret must be present; the screen name is not needed to rebuild
        // the token.
        return token == null || secret == null ? null : new AccessToken(token, secret);
    }
}
