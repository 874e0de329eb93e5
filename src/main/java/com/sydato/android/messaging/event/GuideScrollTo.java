/*
 * Subtype of GuideSaveEvent that adds nothing beyond the product identifier.
 */
package com.sydato.android.messaging.event;

public class GuideScrollTo extends GuideSaveEvent {
    public GuideScrollTo(String productIdentifier) {
        super(productIdentifier);
    }
}
