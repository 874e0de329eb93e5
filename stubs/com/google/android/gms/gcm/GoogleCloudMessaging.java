/*
 * Stand-in for Google Cloud Messaging registration (com.google.android.gms.gcm.GoogleCloudMessaging,
 * play-services-gcm), which no package registry serves. There is no push service here: register()
 * hands out a push token made on the device and kept in its preferences for the sender ids, so the
 * same token comes back until unregister() drops it. No message is ever pushed to it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final String PREFS = "com.google.android.gms.gcm.GoogleCloudMessaging";
    private static GoogleCloudMessaging instance;

    private final SharedPreferences preferences;

    private GoogleCloudMessaging(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging(context);
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) throw new IllegalArgumentException("No senderIds");
        String key = "token:" + TextUtils.join(",", senderIds);
        String token = preferences.getString(key, null);
        if (token == null) {
            // The token is a random UUID that no server knows, and no IOException is ever thrown,
            // not even on the main thread, where GCM's register throws one.
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }

    public synchronized void unregister() throws IOException {
        preferences.edit().clear().apply();
    }
}
