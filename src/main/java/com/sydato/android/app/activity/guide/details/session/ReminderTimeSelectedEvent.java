/*
 * Immutable event carrying the picked offset; a value of 15 means the reminder is set 15 minutes
 * before the session.
 */
package com.sydato.android.app.activity.guide.details.session;

/**
 * A reminder time picked in the reminder dialog, in minutes before the session.
 */
public class ReminderTimeSelectedEvent {

    private final long minutes;

    public ReminderTimeSelectedEvent(long minutes) {
        this.minutes = minutes;
    }

    public long getMinutes() {
        return minutes;
    }
}
