/*
 * Reads the attendees of one guide from a guide-specific database, under keys of the form
 * "attendees:<product>:<id>".
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.User;

import java.util.List;

public class AttendeeCache extends GuideSpecificCache {

    private static final String DB_NAME = "attendees";

    public AttendeeCache(Context context, String productIdentifier) {
        super(context, DB_NAME, productIdentifier, null);
    }

    public Attendee getAttendee(int attendeeId) {
        // Returns null when the key is missing or the stored object can't be read as an Attendee.
        Object attendee = read(String.format("%s:%s", dbName, attendeeId), Attendee.class);
        return attendee != null && attendee instanceof Attendee
                ? (Attendee) attendee
                : null;
    }

    public List<Attendee> getAttendees() {
        return readAll(Attendee.class);
    }

    @Override
    protected String generateKey(Object object) {
        // Casts to User, so every object written here must be a User.
        User attendee = (User) object;
        return String.format("%s", attendee.getId());
    }
}
