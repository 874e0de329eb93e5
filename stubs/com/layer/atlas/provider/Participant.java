/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: a user as the chat views show one.
 */
package com.layer.atlas.provider;

public interface Participant {
    String getId();

    String getName();
}
