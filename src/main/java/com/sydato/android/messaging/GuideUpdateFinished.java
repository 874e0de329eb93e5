/*
 * Guide update event signalling completion, carrying only the guide id.
 */
package com.sydato.android.messaging;

public class GuideUpdateFinished extends GuideUpdateEvent {
    public GuideUpdateFinished(int guideId) {
        super(guideId);
    }
}
