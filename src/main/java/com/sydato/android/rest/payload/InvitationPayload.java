/*
 * Gson request body that invites one user, named by a legacy id string, to a guide named by a
 * numeric id.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;

public class InvitationPayload {
    @SerializedName("guide")
    private long mGuideId;

    @SerializedName("invitee")
    private String mInviteeLegacyId;

    /**
     * The constructor takes the invitee first and the guide second, the reverse of the field
     * order, so callers must keep the arguments in that order.
     */
    public InvitationPayload(String inviteeLegacyId, long guideId) {
        mInviteeLegacyId = inviteeLegacyId;
        mGuideId = guideId;
    }

    public long getGuideId() {
        return mGuideId;
    }

    public void setGuideId(long guideId) {
        mGuideId = guideId;
    }

    public String getInviteeLegacyId() {
        return mInviteeLegacyId;
    }

    public void setInviteeLegacyId(String inviteeLegacyId) {
        mInviteeLegacyId = inviteeLegacyId;
    }
}
