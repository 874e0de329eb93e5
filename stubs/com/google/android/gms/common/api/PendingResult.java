/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.api.PendingResult,
 * play-services-base): the result of a call. The stand-in's calls finish before they return, so
 * await gives the result at once.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult<R extends Result> {
    private final R result;

    PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    /**
     * The time and unit are ignored and the result comes back at once; Play services waits at most
     * that long and then gives a result whose status says it timed out.
     */
    public R await(long time, TimeUnit units) {
        return result;
    }
}
