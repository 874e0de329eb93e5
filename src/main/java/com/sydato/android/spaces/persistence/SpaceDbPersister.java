/*
 * Contract for storing Space records keyed by uid, implemented with GreenDAO.
 */
package com.sydato.android.spaces.persistence;

import com.sydato.android.Space;

import java.util.List;

public interface SpaceDbPersister {
    boolean spaceExists(String uid);
    Space getSpace(String uid);
    void deleteSpace(String uid);
    void addSpace(Space space);
    List<Space> getSpaces();
}
