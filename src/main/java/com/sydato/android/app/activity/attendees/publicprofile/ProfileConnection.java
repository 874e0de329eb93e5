/*
 * Stateless connection test used by the public profile views; the private constructor blocks
 * instances.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.User;

/**
 * Whether the viewer is connected with a profile's user: only an active connection counts.
 */
final class ProfileConnection {

    private ProfileConnection() {}

    /**
     * Returns false for null (instanceof fails), for a User that is not an AttendeeConnection, and
     * for any status other than ACTIVE.
     */
    static boolean isConnected(User user) {
        return user instanceof AttendeeConnection
                && ((AttendeeConnection) user).getConnectionStatus() == AttendeeConnection.ConnectionStatus.ACTIVE;
    }
}
