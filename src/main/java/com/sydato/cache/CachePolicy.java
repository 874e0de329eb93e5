/*
 * Decides whether cached data is stale by comparing its age in milliseconds with a fixed duration;
 * the nested policy never reports expiry for an existing cache.
 */
package com.sydato.cache;

import java.util.concurrent.TimeUnit;

public class CachePolicy {

    private TimeUnit unit;
    private long duration;

    public CachePolicy(TimeUnit unit, long duration) {
        this.unit = unit;
        this.duration = duration;
    }

    /**
     * The check is strict: an age equal to the duration still counts as fresh. Five minutes is
     * 300000 ms.
     */
    public boolean isExpired(long timestamp) {
        return (System.currentTimeMillis() - timestamp) > getDurationMillis();
    }

    /**
     * A null cache always counts as expired.
     */
    public boolean isExpired(BaseCache cache) {
        return cache == null ? true : isExpired(cache.getTimestamp());
    }

    private long getDurationMillis() {
        return unit.toMillis(duration);
    }

    public static class NeverExpiringPolicy extends CachePolicy {
        public NeverExpiringPolicy() {
            // A null unit is harmless because the override below means getDurationMillis is never
            // reached; isExpired(BaseCache) still returns true for a null cache.
            super(null, 0);
        }

        @Override
        public boolean isExpired(long timestamp) {
            return false;
        }
    }
}
