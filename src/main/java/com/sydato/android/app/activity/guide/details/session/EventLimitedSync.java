package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A limited session's numbers as the server has them now, and the user's connections going.
 */
public class EventLimitedSync {

    @SerializedName("id")
    private long id;
    @SerializedName("is_limited")
    private boolean isLimited;
    @SerializedName("max_capacity")
    private int maxCapacity;
    @SerializedName("registered_users")
    private int registeredUsers;
    @SerializedName("waitlist")
    private boolean waitlist;
    @SerializedName("connections_attending_event")
    private List<String> connectionsAttendingEvent;

    public long getId() {
        return id;
    }

    public boolean getIsLimited() {
        return isLimited;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public int getRegisteredUsers() {
        return registeredUsers;
    }

    public boolean isWaitlist() {
        return waitlist;
    }

    public List<String> getConnectionsAttendingEvent() {
        return connectionsAttendingEvent;
    }
}
