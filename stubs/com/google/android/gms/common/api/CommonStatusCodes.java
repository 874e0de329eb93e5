/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.api.CommonStatusCodes,
 * play-services-base): the status codes of a Status.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int ERROR = 13;
}
