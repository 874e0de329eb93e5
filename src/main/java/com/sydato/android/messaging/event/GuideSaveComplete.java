/*
 * Save event marking a finished guide save, carrying the Guide and the product identifier read
 * from it.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

public class GuideSaveComplete extends GuideSaveEvent {
    public final Guide guide;

    /**
     * A null guide throws NullPointerException, since its identifier is read first.
     */
    public GuideSaveComplete(final Guide guide) {
        super(guide.getProductIdentifier());
        this.guide = guide;
    }

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }
}
