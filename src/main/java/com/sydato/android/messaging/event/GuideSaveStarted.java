/*
 * Save event announcing a started guide save, with identifier, numeric id, name, owner id and
 * optionally the full GuideDetails.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.model.GuideDetails;

import de.greenrobot.event.EventBus;

public class GuideSaveStarted extends GuideSaveEvent {
    public final String name;
    public final int guideId;
    public long ownerId;

    private GuideDetails guideDetails;

    @Override
    public void post() {
        EventBus.getDefault().post(this);
    }

    public GuideSaveStarted(String productIdentifier, int guideId, String name, long ownerId) {
        super(productIdentifier);
        this.name = name;
        this.guideId = guideId;
        this.ownerId = ownerId;
    }

    /**
     * Unboxes id and owner id, so a null value in details throws NullPointerException.
     */
    public GuideSaveStarted(GuideDetails details) {
        this(
                details.getProductIdentifier(),
                details.getId().intValue(),
                details.getName(),
                details.getOwnerId().longValue()
        );
        setGuideDetails(details);
    }

    /**
     * Returns this so it can be chained after the four-value constructor.
     */
    public GuideSaveStarted setGuideDetails(GuideDetails guideDetails) {
        this.guideDetails = guideDetails;
        return this;
    }

    public GuideDetails getGuideDetails() {
        return guideDetails;
    }
}
