/*
 * Event that carries one User, set at construction and returned by getUser; it holds no other
 * state.
 */
package com.sydato.android.feature.user.profile.misc;

import com.sydato.android.messaging.event.Event;
import com.sydato.android.rest.model.User;

public class ConnectionChangedEvent extends Event {
    private User user;

    public ConnectionChangedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
