/*
 * Base for guide save events keyed by product identifier; the protected constructor limits
 * creation to subclasses and this package.
 */
package com.sydato.android.messaging.event;

import de.greenrobot.event.EventBus;

public class GuideSaveEvent {
    public final String productIdentifier;

    protected GuideSaveEvent(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
