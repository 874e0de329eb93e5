package com.sydato.android.spaces.persistence;

import com.sydato.android.Space;

/******************************************************************************
 * Abstraction for persistence of the application's current {@link Space}.
 * ****************************************************************************
 */
public interface CurrentSpacePersister {
    /**
     * Null when no space has been chosen yet; callers fall back to the default uid.
     */
    String getCurrentSpaceUid();
    void setCurrentSpace(Space space);
    String getDefaultSpaceUid();
}
