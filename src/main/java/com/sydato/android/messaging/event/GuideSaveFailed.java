/*
 * Event reporting a failed guide save with both product identifier and numeric guide id; it is
 * separate from GuideSaveEvent and posts itself to the default EventBus.
 */
package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

public class GuideSaveFailed {
    public final String productIdentifier;
    public final int guideId;


    public GuideSaveFailed(final String productIdentifier, final int guideId) {
        this.productIdentifier = productIdentifier;
        this.guideId = guideId;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
