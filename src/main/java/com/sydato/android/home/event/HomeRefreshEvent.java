/*
 * Event carrying a force flag set at construction; it extends Event directly, so it has no scroll
 * or app-bar flags.
 */
package com.sydato.android.home.event;

import com.sydato.android.messaging.event.Event;

public class HomeRefreshEvent extends Event {

    boolean shouldForce;

    public HomeRefreshEvent(boolean shouldForce) {
        this.shouldForce = shouldForce;
    }

    public boolean shouldForce() {
        return shouldForce;
    }
}
