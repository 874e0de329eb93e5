package com.sydato.android.app.activity.guide.details.session;

/**
 * A reminder time picked in the reminder dialog, in minutes before the session.
 */
public class ReminderTimeSelectedEvent {

    private final int minutes;

    public ReminderTimeSelectedEvent(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }
}
