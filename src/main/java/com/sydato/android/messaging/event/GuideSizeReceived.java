/*
 * Save event carrying a long size for one product identifier; its post override behaves the same
 * as the inherited one.
 */
package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

public class GuideSizeReceived extends GuideSaveEvent {
    public final long size;

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }

    public GuideSizeReceived(String productIdentifier, long size) {
        super(productIdentifier);
        this.size = size;
    }
}
