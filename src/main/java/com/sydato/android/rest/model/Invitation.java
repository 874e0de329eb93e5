/*
 * Invitation is a Gson model of an invitation from one AttendeeConnection, the inviter, to
 * another, the invitee, within a ConnectionGuide, identified by a numeric id. Apart from plain
 * accessors it only defines equals, which compares all four fields.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class Invitation {

    ///////////////////////////////////////////////////////////////////////////
    // Member Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName(value = "id")
    private long mId;

    @SerializedName(value = "inviter")
    private AttendeeConnection mInviter;

    @SerializedName(value = "invitee")
    private AttendeeConnection mInvitee;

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

    public AttendeeConnection getInviter() {
        return mInviter;
    }

    public void setInviter(AttendeeConnection inviter) {
        mInviter = inviter;
    }

    public AttendeeConnection getInvitee() {
        return mInvitee;
    }

    public void setInvitee(AttendeeConnection invitee) {
        mInvitee = invitee;
    }

    public ConnectionGuide getConnectionGuide() {
        return mConnectionGuide;
    }

    public void setConnectionGuide(ConnectionGuide connectionGuide) {
        mConnectionGuide = connectionGuide;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: Object
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        // Accepts Invitation and any subclass; null or any other type gives false.
        if (object != null && Invitation.class.isAssignableFrom(object.getClass())) {

            Invitation invitation = (Invitation) object;
            // Checks run id, inviter, invitee, then guide, returning false at the first field
            // ComparisonUtil reports unequal.
            if (!ComparisonUtil.equals(getId(), invitation.getId())) return false;
            if (!ComparisonUtil.equals(getInviter(), invitation.getInviter())) return false;
            if (!ComparisonUtil.equals(getInvitee(), invitation.getInvitee())) return false;
            if (!ComparisonUtil.equals(getConnectionGuide(), invitation.getConnectionGuide())) {
                return false;
            }

            // Reached only when all four fields compared equal.
            result = true;
        }
        return result;
    }

}
