/*
 * Callback for a click on a user of type T, passed in as attendee.
 */
package com.sydato.android.controller;

import com.sydato.android.rest.model.User;

public interface UserListener<T extends User> {
    void onUserClicked(T attendee);
}
