/*
 * Records one tracked session: an id, a start time taken at construction and an end time set by
 * end(). A null or empty id is replaced with a random UUID.
 */
package com.sydato.android.persistence;

import android.text.TextUtils;

import java.util.UUID;

public class TrackedSession {

    private String uuid = null;
    private Long startTime = null;
    private Long endTime = null;

    public TrackedSession(String uuid) {
        this.uuid = TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid;
        this.startTime = System.currentTimeMillis();
    }

    public void end() {
        this.endTime = System.currentTimeMillis();
    }

    public boolean isExpired() {
        // A session counts as expired only after end() is called, and only once the clock has
        // moved past the end millisecond.
        return endTime != null && System.currentTimeMillis() > endTime;
    }

    /**
     * While the session is still open, its length runs up to the current time.
     */
    public Long getSessionLength() {
        if (endTime != null) {
            return endTime - startTime;
        } else {
            return System.currentTimeMillis() - startTime;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
