/*
 * Event tagged with a guide product identifier, which subscribers compare through matches to act
 * only for their guide.
 */
package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

public class GuideCorruptedUpdateFinished extends Event {

    private final String productIdentifier;

    public GuideCorruptedUpdateFinished(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    /**
     * Throws NullPointerException if the event was built with a null identifier.
     */
    public boolean matches(String productIdentifier) {
        return this.productIdentifier.equals(productIdentifier);
    }
}
