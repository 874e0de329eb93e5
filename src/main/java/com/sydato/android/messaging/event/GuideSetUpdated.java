/*
 * Event for guide set changes; the nested Removed subtype also names the removed guide's product
 * identifier.
 */
package com.sydato.android.messaging.event;

public class GuideSetUpdated extends Event {
    public static class Removed extends GuideSetUpdated {
        public final String productIdentifier;
        public Removed(String productIdentifier) {
            this.productIdentifier = productIdentifier;
        }
    }
}
