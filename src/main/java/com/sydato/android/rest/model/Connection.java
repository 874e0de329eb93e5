/*
 * Connection is a Gson model of a link between two users, each an AttendeeConnection, together
 * with a ConnectionGuide and a numeric id. getConnectionUser picks the member that is not the user
 * held in GlobalsUtil.CURRENT_USER, and equals compares all four fields.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.GlobalsUtil;

public class Connection {

    ///////////////////////////////////////////////////////////////////////////
    // Member Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName(value = "id")
    private long mId;

    @SerializedName(value = "user1")
    private AttendeeConnection mUser1;

    @SerializedName(value = "user2")
    private AttendeeConnection mUser2;

    @SerializedName(value = "guide")
    private ConnectionGuide mConnectionGuide;

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public AttendeeConnection getUser1() {
        return mUser1;
    }

    public void setUser1(AttendeeConnection user1) {
        mUser1 = user1;
    }

    public AttendeeConnection getUser2() {
        return mUser2;
    }

    public void setUser2(AttendeeConnection user2) {
        mUser2 = user2;
    }

    public ConnectionGuide getConnectionGuide() {
        return mConnectionGuide;
    }

    public void setConnectionGuide(ConnectionGuide connectionGuide) {
        mConnectionGuide = connectionGuide;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    public AttendeeConnection getConnectionUser() {
        // Returns null when no current user is set, without looking at either member.
        if (GlobalsUtil.CURRENT_USER != null) {
            // Equality is decided by CURRENT_USER's equals; if it does not match user1, user1 is
            // returned even when the current user matches neither member.
            return GlobalsUtil.CURRENT_USER.equals(mUser1) ? mUser2 : mUser1;
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: Object
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        // isAssignableFrom accepts subclasses of Connection as well as Connection itself; null or
        // any other type gives false.
        if (object != null && Connection.class.isAssignableFrom(object.getClass())) {

            Connection connection = (Connection) object;
            // Fields are compared in order and the first mismatch returns false; result only
            // becomes true once the id, both users and the guide all match.
            if (!ComparisonUtil.equals(getId(), connection.getId())) return false;
            if (!ComparisonUtil.equals(getUser1(), connection.getUser1())) return false;
            if (!ComparisonUtil.equals(getUser2(), connection.getUser2())) return false;
            if (!ComparisonUtil.equals(getConnectionGuide(), connection.getConnectionGuide())) {
                return false;
            }

            result = true;
        }
        return result;
    }

}
