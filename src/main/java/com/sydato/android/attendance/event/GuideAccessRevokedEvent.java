/*
 * Event holding the id of a guide whose access was revoked, fixed at construction.
 */
package com.sydato.android.attendance.event;

import com.sydato.android.messaging.event.Event;

public class GuideAccessRevokedEvent extends Event {
    private int guideId;
    public GuideAccessRevokedEvent(int guideId) {
        this.guideId = guideId;
    }

    public int getGuideId() {
        return guideId;
    }
}
