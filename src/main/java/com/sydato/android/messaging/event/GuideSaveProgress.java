/*
 * Save event carrying the amount downloaded so far for one product identifier, sent through the
 * inherited post.
 */
package com.sydato.android.messaging.event;

public class GuideSaveProgress extends GuideSaveEvent {
    public final int downloaded;

    public GuideSaveProgress(String productIdentifier, int downloaded) {
        super(productIdentifier);
        this.downloaded = downloaded;
    }
}
