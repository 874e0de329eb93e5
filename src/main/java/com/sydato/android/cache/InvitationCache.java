/*
 * Caches one user's invitations keyed by invitation id. It counts those sent to the current user,
 * finds a user among them and removes one by id without loading the list.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.NetworkingUtil;

import java.util.List;

public class InvitationCache extends Cache {

    private static final String DB_NAME = "invitations";

    public InvitationCache(Context context, String userId) {
        super(context, String.format("%s:%s", DB_NAME, userId));
    }

    public List<Invitation> getInvitations() {
        return readAll(Invitation.class);
    }

    public int getNumInboundInvitations() {
        int numInboundInvitations = 0;
        List<Invitation> cachedInvitations = getInvitations();
        if (cachedInvitations != null && !cachedInvitations.isEmpty()) {
            for (Invitation invitation : cachedInvitations) {
                // Counts the invitations whose invitee equals GlobalsUtil.CURRENT_USER.
                numInboundInvitations += invitation.getInvitee().equals(GlobalsUtil.CURRENT_USER) ? 1 : 0;
            }
        }

        return numInboundInvitations;
    }

    public User getInvitationUser(String userId) {
        List<Invitation> cachedInvitations = getInvitations();
        // Loads every cached invitation and leaves the match to NetworkingUtil.
        return NetworkingUtil.getInvitationUser(cachedInvitations, userId);
    }

    public boolean removeInvitation(long id) {
        // Builds the same "invitations:<userId>:<id>" key that write uses, so no read is needed;
        // returns false if that key isn't stored.
        return this.delete(constructKey(id));
    }

    @Override
    protected String generateKey(Object object) {
        Invitation invitation = (Invitation) object;
        return String.format("%s", invitation != null ? invitation.getId() : "null");
    }

    private String constructKey(long id) {
        return String.format("%s:%s", dbName, id);
    }
}
