package com.sydato.android.app.activity.attendees;

import com.sydato.android.messaging.event.Event;

/**
 * Event broadcast to toggle the check-in banner.
 */
public class ToggleCheckInBannerEvent extends Event {

    /**
     * True shows the banner, false hides it.
     */
    boolean mShow;

    public ToggleCheckInBannerEvent(boolean show) {
        mShow = show;
    }

    public boolean getShouldShow() {
        return mShow;
    }
}
