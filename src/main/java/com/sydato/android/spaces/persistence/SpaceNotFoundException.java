/*
 * Unchecked error thrown when an unknown uid is made current.
 */
package com.sydato.android.spaces.persistence;

public class SpaceNotFoundException extends RuntimeException {
    public SpaceNotFoundException(String uid) {
        super("Space with uid: " + uid + " does not exist!");
    }
}
