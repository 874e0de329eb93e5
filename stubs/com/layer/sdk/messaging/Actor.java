/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: the sender of a message.
 */
package com.layer.sdk.messaging;

public class Actor {
    private final String userId;

    Actor(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
