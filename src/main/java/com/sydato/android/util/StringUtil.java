/*
 * Null-tolerant string checks and trimming: a null input gives true, false or null instead of
 * throwing.
 */
package com.sydato.android.util;

public class StringUtil {

    public static boolean isEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }

    /** Null-safe: two nulls are equal. */
    public static boolean equals(String one, String two) {
        return one == null ? two == null : one.equals(two);
    }

    /** Cuts the string to at most maxLength characters, the last of them an ellipsis. */
    public static String ellipsize(String string, int maxLength) {
        if (string == null || string.length() <= maxLength) return string;
        // The ellipsis takes the last place: "abcdef" with maxLength 4 gives "abc…".
        return string.substring(0, maxLength - 1) + "\u2026";
    }

    /** Digits with an optional leading minus sign, e.g. "42" or "-7". */
    public static boolean isNumeric(String string) {
        // matches needs the whole string to fit, so "4.2", "+7" and "" give false.
        return string != null && string.matches("-?\\d+");
    }
}
