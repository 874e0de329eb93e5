/*
 * Event holding the id of a guide to which access was granted, fixed at construction.
 */
package com.sydato.android.attendance.event;

import com.sydato.android.messaging.event.Event;

public class GuideAccessGrantedEvent extends Event {
    private int guideId;
    public GuideAccessGrantedEvent(int guideId) {
        this.guideId = guideId;
    }

    public int getGuideId() {
        return guideId;
    }
}
