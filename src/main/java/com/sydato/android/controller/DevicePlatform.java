/*
 * Static checks on android.os.Build's manufacturer and brand strings, compared case-insensitively.
 */
package com.sydato.android.controller;

import android.os.Build;

/**
 * What kind of device the app runs on, where that changes what the app offers or says.
 */
public class DevicePlatform {

    /**
     * True on BlackBerry's Android devices and runtime, whose share messages leave the platform
     * out.
     */
    public static boolean isBlackBerry() {
        // Any one of the three matches is enough: the manufacturer under either of two names, or
        // the brand.
        return "BlackBerry".equalsIgnoreCase(Build.MANUFACTURER) || "BlackBerry".equalsIgnoreCase(Build.BRAND)
                || "RIM".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
