/*
 * Finds a User among attendees, connections or invitations. It returns the first match in list
 * order, or null when the input is null, empty or has no match. Attendees match through
 * Attendee.equals against the user; connections and invitations match on an exact, case-sensitive
 * idLegacy string.
 */
package com.sydato.android.util;

import android.text.TextUtils;

import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.model.User;

import java.util.List;

public class NetworkingUtil {

    public static User getMatchingAttendee(List<Attendee> attendees, final User user) {
        if (user == null || attendees == null || attendees.isEmpty()) {
            return null;
        }

        for (Attendee attendee : attendees) {
            // equals is called on the attendee, so Attendee's equality decides the match; null
            // entries are skipped.
            if (attendee != null && attendee.equals(user)) {
                return attendee;
            }
        }
        return null;
    }

    public static User getConnectionUser(List<Connection> connections, final String idLegacy) {
        if (TextUtils.isEmpty(idLegacy) || connections == null || connections.isEmpty()) {
            return null;
        }

        for (Connection connection : connections) {
            // Connections without a user or with an empty idLegacy are skipped.
            if (connection != null &&
                connection.getConnectionUser() != null &&
                !TextUtils.isEmpty(connection.getConnectionUser().getIdLegacy()) &&
                idLegacy.equals(connection.getConnectionUser().getIdLegacy())) {
                return connection.getConnectionUser();
            }
        }

        return null;
    }

    public static User getInvitationUser(List<Invitation> invitations, final String idLegacy) {
        if (TextUtils.isEmpty(idLegacy) || invitations == null || invitations.isEmpty()) {
            return null;
        }

        for (Invitation invitation : invitations) {
            if (invitation != null) {
                User user;
                // Within each invitation the invitee is checked before the inviter, so when both
                // carry the id the invitee object is returned.
                user = invitation.getInvitee();
                if (user != null && !TextUtils.isEmpty(user.getIdLegacy()) &&
                    user.getIdLegacy().equals(idLegacy)) {
                    return user;
                }
                user = invitation.getInviter();
                if (user != null && !TextUtils.isEmpty(user.getIdLegacy()) &&
                    user.getIdLegacy().equals(idLegacy)) {
                    return user;
                }
            }
        }

        return null;
    }

}
