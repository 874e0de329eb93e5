/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.api.Result,
 * play-services-base): what a PendingResult gives, with its Status.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
