/*
 * An Event subclass with no fields and only a no-argument constructor, so its class alone is the
 * message.
 */
package com.sydato.android.feature.user.profile.misc;

import com.sydato.android.messaging.event.Event;

/**
 * Posted when the alerts (activity feed) were fetched and their unread count changed, so the
 * profile's tab titles can show it.
 */
public class EventNotificationUpdate extends Event {
    public EventNotificationUpdate() {
        super();
    }
}
