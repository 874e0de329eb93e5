/*
 * Keeps the signed-in user in the "user" database, keyed by user id, and returns whichever user
 * key comes first.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.User;

public class CurrentUserCache extends Cache {

    private static final String DB_NAME = "user";

    public CurrentUserCache(Context context) {
        super(context, DB_NAME);
    }

    public User getCurrentUser() {
        // Returns null when no user is stored.
        Object object = read(0, User.class);
        return object != null && object instanceof User
            ? (User) object
            : null;
    }

    @Override
    protected String generateKey(Object object) {
        User user = (User) object;
        return String.format("%s", user.getId());
    }
}
