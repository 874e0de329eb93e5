/*
 * Event subclass with no data; its type alone is the signal.
 */
package com.sydato.android.feature.user.profile.misc;

import com.sydato.android.messaging.event.Event;

public class AttendeesLoadedEvent extends Event {
    public AttendeesLoadedEvent() {
        super();
    }
}
