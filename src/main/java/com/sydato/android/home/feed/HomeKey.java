/*
 * Cache key for one space's feed: it stores the space uid, and equality and hash both use that
 * uid, so keys from the same space are interchangeable.
 */
package com.sydato.android.home.feed;

import com.sydato.android.Space;

public class HomeKey {

    private String appUid;

    public HomeKey(Space space) {
        appUid = space.getUid();
    }

    public String getSpaceUid() {
        return appUid;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HomeKey) {
            return getSpaceUid().equals(((HomeKey) o).getSpaceUid());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return appUid.hashCode();
    }

}
