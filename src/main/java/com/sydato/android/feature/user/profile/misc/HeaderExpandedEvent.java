/*
 * Event with no data, posted as sticky when the profile header scrolls back to a zero offset.
 */
package com.sydato.android.feature.user.profile.misc;

import com.sydato.android.messaging.event.Event;

public class HeaderExpandedEvent extends Event {
    public HeaderExpandedEvent() {
        super();
    }
}
