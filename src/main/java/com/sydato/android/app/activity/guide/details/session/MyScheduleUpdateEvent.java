package com.sydato.android.app.activity.guide.details.session;

/**
 * Posted when the user's schedule changed (items added, removed or synced), so views showing it
 * refresh.
 */
public class MyScheduleUpdateEvent {
}
