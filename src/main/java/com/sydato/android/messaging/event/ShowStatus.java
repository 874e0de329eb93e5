/*
 * Carries the tapped twitter4j Status in a public final field for receivers to read.
 */
package com.sydato.android.messaging.event;

import twitter4j.Status;

/**
 * A tweet in a list was tapped; the Twitter module opens it.
 */
public class ShowStatus extends Event {

    public final Status status;

    public ShowStatus(Status status) {
        this.status = status;
    }
}
