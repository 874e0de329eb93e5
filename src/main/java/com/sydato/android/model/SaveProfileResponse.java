/*
 * Holds only the current user; getCurrentUser returns null until setCurrentUser has stored one.
 */
package com.sydato.android.model;

import com.sydato.android.rest.model.User;

/**
 * The saved profile (SaveProfileResponseDeserializer reads it).
 */
public class SaveProfileResponse {

    private User currentUser;

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
}
