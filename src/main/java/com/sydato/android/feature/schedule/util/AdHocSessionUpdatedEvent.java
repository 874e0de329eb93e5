package com.sydato.android.feature.schedule.util;

/**
 * An item of the user's own schedule (ad hoc session) was edited.
 */
public class AdHocSessionUpdatedEvent {

    private final long sessionId;

    public AdHocSessionUpdatedEvent(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }
}
