/*
 * An event that names, by product identifier and display name, a guide whose download was
 * cancelled.
 */
package com.sydato.android.network;

import com.sydato.android.messaging.event.Event;

public class GuideDownloadCanceledEvent extends Event {

    public final String productIdentifier;
    public final String name;

    public GuideDownloadCanceledEvent(String productIdentifier, String name) {
        this.productIdentifier = productIdentifier;
        this.name = name;
    }
}
