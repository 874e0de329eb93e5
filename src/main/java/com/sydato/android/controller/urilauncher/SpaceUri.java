/*
 * Holds the space id parsed from a space URI; a null id means the URI named no particular space.
 */
package com.sydato.android.controller.urilauncher;

public class SpaceUri {
    public final String spaceUid;

    public SpaceUri(String spaceUid) {
        this.spaceUid = spaceUid;
    }

    public boolean hasSpaceUid() {
        return spaceUid != null;
    }

    public String getSpaceUid() {
        return spaceUid;
    }

}
