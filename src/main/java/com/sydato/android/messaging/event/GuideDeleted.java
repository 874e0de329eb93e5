/*
 * Event naming a deleted guide by product identifier; the protected constructor steers outside
 * callers to the static post, which sends it through Bus.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.messaging.Bus;

public class GuideDeleted {

    public final String productIdentifier;

    public static void post(String productIdentifier) {
        Bus.post(new GuideDeleted(productIdentifier));
    }

    protected GuideDeleted(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }
}
