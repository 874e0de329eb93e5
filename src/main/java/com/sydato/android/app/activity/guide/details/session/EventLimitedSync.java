/*
 * A read-only snapshot that Gson fills, with each field mapped to a snake_case JSON key. The
 * numeric and flag fields are boxed, so a key absent from the response reads back as null rather
 * than 0 or false.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's current state of a limited session (AccountApi.getEventStatus, and each entry of
 * the schedule connections): capacity, registered users, waitlist and the user's connections who
 * attend it (their ids).
 */
public class EventLimitedSync {

    @SerializedName("id") private long id;

    @SerializedName("max_capacity") private Integer maxCapacity;

    @SerializedName("registered_users") private Integer registeredUsers;

    @SerializedName("waitlist") private Boolean waitlist;

    @SerializedName("connections_attending_event") private List<String> connectionsAttendingEvent;

    public long getId() {
        return id;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public Integer getRegisteredUsers() {
        return registeredUsers;
    }

    /**
     * Returns the boxed Boolean; unboxing it in a condition throws when the response had no
     * waitlist key.
     */
    public Boolean isWaitlist() {
        return waitlist;
    }

    public List<String> getConnectionsAttendingEvent() {
        return connectionsAttendingEvent;
    }
}
