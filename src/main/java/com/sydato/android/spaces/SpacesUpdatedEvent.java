package com.sydato.android.spaces;

import com.sydato.android.messaging.event.Event;

/**
 * Carries no data; listeners must reload the spaces themselves.
 */
public class SpacesUpdatedEvent extends Event {
    /**
     * Fired to indicate a change to the list of available spaces.
     */
}
