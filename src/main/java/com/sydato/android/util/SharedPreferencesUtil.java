/*
 * Wraps SharedPreferences: keyName selects a private preferences file and arrayKey the entry
 * inside it, and overloads without arrayKey use keyName for both. Writers choose a put call
 * through the PREF_TYPE tag. Readers return fixed defaults when the entry is missing or the file
 * cannot be opened. getPreferenceFile returns null for a null context or an empty name, and every
 * reader and writer checks for that null.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtil {

    public static enum PREF_TYPE {
        LONG, BOOLEAN, INT, STRING
    }

    public static <T> void setPreference(Context context, String keyName, T value, PREF_TYPE type) {
        setPreference(context, keyName, keyName, value, type);
    }

    public static <T> void setPreference(Context context, String keyName, String arrayKey, T value, PREF_TYPE type) {
        // A null context or an empty name is silently ignored.
        if (context == null || TextUtils.isEmpty(keyName) || TextUtils.isEmpty(arrayKey)) return;
        SharedPreferences sharedPreferences = getPreferenceFile(context, keyName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

            switch (type) {
                case INT:
                    // The value is stored only when its runtime type matches the tag; on a
                    // mismatch nothing is put and apply() commits an empty edit. For example, a
                    // literal 5 boxes to Integer, so with LONG nothing is stored, while 5L is
                    // stored.
                    if (value instanceof Integer) prefsEditor.putInt(arrayKey, (Integer) value);
                    break;
                case STRING:
                    if (value instanceof String) prefsEditor.putString(arrayKey, (String) value);
                    break;
                case LONG:
                    if (value instanceof Long) prefsEditor.putLong(arrayKey, (Long) value);
                    break;
                case BOOLEAN:
                    if (value instanceof Boolean) prefsEditor.putBoolean(arrayKey, (Boolean) value);
                    break;
            }

            // apply() writes in the background and returns at once, unlike unSetPreference, whose
            // commit() blocks until the write is done.
            prefsEditor.apply();
        }
    }

    public static void unSetPreference(Context context, String keyName) {
        unSetPreference(context, keyName, keyName);
    }

    public static void unSetPreference(Context context, String keyName, String arrayKey) {
        if (context == null || TextUtils.isEmpty(keyName) || TextUtils.isEmpty(arrayKey)) return;
        SharedPreferences sharedPreferences = getPreferenceFile(context, keyName);
        if (sharedPreferences != null) sharedPreferences.edit().remove(arrayKey).commit();
    }

    public static long getLongPreference(Context context, String keyName) {
        return getLongPreference(context, keyName, keyName);
    }

    public static long getLongPreference(Context context, String keyName, String arrayKey) {
        SharedPreferences prefFile = getPreferenceFile(context, keyName);
        // -1 stands for both a missing entry and an unusable file, and cannot be told apart from a
        // stored -1.
        if (prefFile != null) return prefFile.getLong(arrayKey, -1);
        return -1;
    }

    public static boolean getBooleanPreference(Context context, String keyName) {
        return getBooleanPreference(context, keyName, keyName);
    }

    public static boolean getBooleanPreference(Context context, String keyName, String arrayKey) {
        SharedPreferences prefFile = getPreferenceFile(context, keyName);
        if (prefFile != null) return prefFile.getBoolean(arrayKey, false);
        return false;
    }

    private static SharedPreferences getPreferenceFile(Context context, String keyName) {
        // MODE_PRIVATE limits the file to this app.
        if (context != null && !TextUtils.isEmpty(keyName))
            return context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
        return null;
    }

    public static String getStringPreference(Context context, String keyName, String arrayKey) {
        SharedPreferences prefFile = getPreferenceFile(context, keyName);
        // Null when the entry or the file is missing.
        if (prefFile != null) return prefFile.getString(arrayKey, null);
        return null;
    }

    public static Integer getIntPreference(Context context, String keyName, String arrayKey) {
        SharedPreferences prefFile = getPreferenceFile(context, keyName);
        // A missing entry reads as 0, so the boxed result here is never null.
        if (prefFile != null) return prefFile.getInt(arrayKey, 0);
        return 0;
    }
}
