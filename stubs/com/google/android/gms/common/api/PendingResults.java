/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.api.PendingResults,
 * play-services-base): makes the PendingResult of a result that is ready.
 */
package com.google.android.gms.common.api;

public final class PendingResults {
    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(R result) {
        return new PendingResult<>(result);
    }
}
