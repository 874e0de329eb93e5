/*
 * Base event whose post and postSticky send the instance to the default EventBus; sticky posts are
 * kept for later subscribers.
 */
package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

public class Event {
    public void post() {
        EventBus.getDefault().post(this);
    }

    public void postSticky() {
        EventBus.getDefault().postSticky(this);
    }
}
