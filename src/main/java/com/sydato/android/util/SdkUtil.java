/*
 * Compares the running SDK level with version codes; elevation and shared element transitions are
 * both treated as available exactly from Lollipop (API 21).
 */
package com.sydato.android.util;

import android.os.Build;

public class SdkUtil {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean supportsElevation() {
        return isLollipop();
    }

    public static boolean supportsSharedElementTransitions() {
        return isLollipop();
    }
}
