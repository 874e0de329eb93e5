/*
 * Reads device identity for the API: the platform's Android id, and a local IPv4 address found by
 * walking the network interfaces.
 */
package com.sydato.android.util;

import android.content.Context;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceUtil {

    /** The device's Android id, which the API takes as its device id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's own IPv4 address on the local network, which the LOCALHOST API environment
     * points at; "localhost" when the device has none.
     */
    public static String getLocalhostIp(Context context) {
        try {
            // getNetworkInterfaces returns null when the device has no interfaces, which
            // Collections.list cannot take.
            if (NetworkInterface.getNetworkInterfaces() == null) return "localhost";
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first non-loopback IPv4 address in interface order is used; IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // No network interfaces to read.
        }
        return "localhost";
    }
}
