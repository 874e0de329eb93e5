/*
 * Guide update event reporting progress out of total for one guide id, through public fields.
 */
package com.sydato.android.messaging;

public class GuideUpdateProgress extends GuideUpdateEvent {

    public final int progress;
    public final int total;

    public GuideUpdateProgress(int progress, int total, int guideId) {
        super(guideId);
        this.progress = progress;
        this.total = total;
    }
}
