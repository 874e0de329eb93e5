/*
 * Callback for a space refresh that either changed the space or left it unchanged.
 */
package com.sydato.android.spaces;

import com.sydato.android.Space;

public interface SpaceUpdateListener {
    void onSpaceUpdated(Space oldSpace, Space newSpace);
    void onSpaceNotUpdated(Space remoteSpace);
}
