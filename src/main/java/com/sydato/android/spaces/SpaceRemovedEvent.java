/*
 * Event carrying the uid of a removed space, set once in the constructor and read through
 * getSpaceUid.
 */
package com.sydato.android.spaces;

import com.sydato.android.messaging.event.Event;

public class SpaceRemovedEvent extends Event {
    private String spaceUid;

    public SpaceRemovedEvent(String spaceUid) {
        this.spaceUid = spaceUid;
    }

    public String getSpaceUid() {
        return spaceUid;
    }
}
