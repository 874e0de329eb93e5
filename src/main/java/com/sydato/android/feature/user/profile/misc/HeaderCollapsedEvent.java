/*
 * Event with no data that ProfileAvatarContainerView posts as sticky once its toolbar switches to
 * the collapsed height.
 */
package com.sydato.android.feature.user.profile.misc;

import com.sydato.android.messaging.event.Event;

public class HeaderCollapsedEvent extends Event {
    public HeaderCollapsedEvent() {
        super();
    }
}
