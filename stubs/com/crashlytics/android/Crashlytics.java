/*
 * Stand-in for the Crashlytics crash reporting kit (com.crashlytics.android.Crashlytics), which no
 * package registry serves. It keeps the keys it is given and writes every log line, key and logged
 * exception to the device log (tag "Crashlytics"); it sends nothing anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

import java.util.LinkedHashMap;
import java.util.Map;

public class Crashlytics extends Fabric.Kit {
    private static final String TAG = "Crashlytics";
    private static final Map<String, String> KEYS = new LinkedHashMap<>();

    private final boolean disabled;

    private Crashlytics(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    private static boolean enabled() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        // With no Crashlytics kit registered in Fabric, this stub still logs, whereas the real kit
        // ignores these calls until Fabric.with has run.
        return kit == null || !kit.isDisabled();
    }

    public static void log(String msg) {
        if (enabled()) Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        if (!enabled()) return;
        String keys;
        synchronized (KEYS) {
            keys = KEYS.toString();
        }
        Log.w(TAG, "non-fatal, keys " + keys, throwable);
    }

    public static void setString(String key, String value) {
        setKey(key, value);
    }

    public static void setInt(String key, int value) {
        setKey(key, String.valueOf(value));
    }

    public static void setLong(String key, long value) {
        setKey(key, String.valueOf(value));
    }

    public static void setBool(String key, boolean value) {
        setKey(key, String.valueOf(value));
    }

    private static void setKey(String key, String value) {
        synchronized (KEYS) {
            KEYS.put(key, value);
        }
        if (enabled()) Log.d(TAG, key + " = " + value);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(disabled);
        }
    }
}
