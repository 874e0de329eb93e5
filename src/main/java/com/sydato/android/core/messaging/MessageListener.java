/*
 * A callback with no arguments: the listener learns only that its message arrived.
 */
package com.sydato.android.core.messaging;

/**
 * Told that a message it was registered for arrived.
 */
public interface MessageListener {

    void onMessage();
}
