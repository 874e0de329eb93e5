package com.sydato.android.feature.schedule.util;

/**
 * An item of the user's own schedule (ad hoc session) was deleted.
 */
public class AdHocSessionDeletedEvent {

    private final long sessionId;

    public AdHocSessionDeletedEvent(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }
}
