/*
 * Reads a named member of a Gson JsonObject as a string and converts that string into a number or
 * boolean. A missing member, a JSON-null object, or a value with no string form gives an empty
 * string, and a JSON-null member gives null. The typed readers map both empty and null to 0 (or to
 * the caller's default for booleans), so an absent value cannot be told apart from zero.
 */
package com.sydato.android.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class JsonUtil {

    public static String getAsString(JsonObject object, String memberName) {
        // Stays "" when the member has no string form, because getAsString then throws and the
        // exception is only printed.
        String value = "";

        if (object.isJsonNull()
            || !object.has(memberName)) {
            return value;
        }

        try {
            value = object.get(memberName).isJsonNull() ? null : object.get(memberName).getAsString();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static Integer getAsInt(JsonObject object, String memberName) {
        String value = getAsString(object, memberName);

        // Empty or null text gives 0; non-numeric text makes parseInt throw NumberFormatException
        // to the caller.
        return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 0;
    }

    public static Float getAsFloat(JsonObject object, String memberName) {
        String value = getAsString(object, memberName);

        // The int literal 0 is widened to float, so the default is 0.0f.
        return !TextUtils.isEmpty(value) ? Float.parseFloat(value) : 0;
    }


    public static Long getAsLong(JsonObject object, String memberName) {
        String value = getAsString(object, memberName);

        return !TextUtils.isEmpty(value) ? Long.parseLong(value) : 0l;
    }

    public static Double getAsDouble(JsonObject object, String memberName) {
        String value = getAsString(object, memberName);

        return !TextUtils.isEmpty(value) ? Double.parseDouble(value) : 0.0;
    }

    public static Boolean getAsBoolean(JsonObject object, String memberName, Boolean defaultValue) {
        String value = getAsString(object, memberName);

        // Any text other than "true" in any case parses to false, while empty or null text returns
        // defaultValue, which may itself be null.
        return !TextUtils.isEmpty(value) ? Boolean.parseBoolean(value) : defaultValue;
    }
}
