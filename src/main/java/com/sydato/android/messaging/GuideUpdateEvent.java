/*
 * Base event tagged with an int guide id; subscribers call matches to ignore other guides.
 */
package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

public class GuideUpdateEvent extends Event {
    private final int guideId;

    public boolean matches(int guideId) {
        return this.guideId == guideId;
    }

    public GuideUpdateEvent(int guideId) {
        this.guideId = guideId;
    }
}
