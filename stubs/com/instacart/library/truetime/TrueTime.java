/*
 * Stand-in for TrueTime (com.instacart.library.truetime.TrueTime), the network (NTP) time library,
 * which no package registry serves. It asks no time server: once initialize() has run, now()
 * answers from the device clock; before that, now() throws IllegalStateException as the library
 * does. With withSharedPreferences() the initialised state is kept on the device until
 * clearCachedInfo() clears it.
 */
package com.instacart.library.truetime;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class TrueTime {
    private static final String PREFS = "com.instacart.library.truetime.TrueTime";
    private static final String KEY_INITIALIZED = "initialized";
    private static final TrueTime INSTANCE = new TrueTime();

    private static boolean initialized;
    private static SharedPreferences preferences;
    private String ntpHost = "1.us.pool.ntp.org";
    private int connectionTimeoutMillis = 30000;

    public static TrueTime build() {
        return INSTANCE;
    }

    public static Date now() {
        if (!isInitialized()) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(System.currentTimeMillis());
    }

    public static synchronized boolean isInitialized() {
        // The saved flag here survives a device reboot, while the library drops its cached time on
        // reboot.
        return initialized || (preferences != null && preferences.getBoolean(KEY_INITIALIZED, false));
    }

    public static synchronized void clearCachedInfo(Context context) {
        initialized = false;
        prefs(context).edit().clear().apply();
    }

    public synchronized TrueTime withSharedPreferences(Context context) {
        preferences = prefs(context);
        return this;
    }

    public TrueTime withConnectionTimeout(int timeoutMillis) {
        connectionTimeoutMillis = timeoutMillis;
        return this;
    }

    public TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    /** Takes the device clock as the true time; no request goes to ntpHost. */
    public synchronized void initialize() {
        initialized = true;
        if (preferences != null) preferences.edit().putBoolean(KEY_INITIALIZED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
