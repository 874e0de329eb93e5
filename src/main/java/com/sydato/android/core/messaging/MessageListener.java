package com.sydato.android.core.messaging;

/**
 * Hears a named app message (MessageManager).
 */
public interface MessageListener {

    void onMessage();
}
