/*
 * Maps a security-mode string to a network type: null and "nopass" give NO_PASSWORD, "WPA" and
 * "WEP" give their own constants, and any other value is rejected.
 */
package com.sydato.android.controller.scanner.wifi;

enum NetworkType {
    WEP,
    WPA,
    NO_PASSWORD;

    static NetworkType forIntentValue(String securityMode) {
        NetworkType networkType;
        if (securityMode == null) {
            networkType = NetworkType.NO_PASSWORD;
        } else if ("WPA".equals(securityMode)) {
            networkType = NetworkType.WPA;
        } else if ("WEP".equals(securityMode)) {
            networkType = NetworkType.WEP;
        } else {
            // Matching is case-sensitive, so "wpa" or "NoPass" reach this throw, with the raw
            // value as its message.
            if (!"nopass".equals(securityMode)) {
                throw new IllegalArgumentException(securityMode);
            }

            networkType = NetworkType.NO_PASSWORD;
        }

        return networkType;
    }
}
