/*
 * A plain holder: the events list is whatever setEvents last stored, null before that, and it is
 * handed back as the same list, not a copy.
 */
package com.sydato.android.model;

import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;

import java.util.List;

/**
 * A guide's limited sessions with their numbers and the user's connections going
 * (ScheduleConnectionsResponseDeserializer reads it).
 */
public class ScheduleConnectionsResponse {

    private List<EventLimitedSync> events;

    public List<EventLimitedSync> getEvents() {
        return events;
    }

    public void setEvents(List<EventLimitedSync> events) {
        this.events = events;
    }
}
