/*
 * Listeners are added and removed per name with the same name and listener pair; senders need only
 * the name.
 */
package com.sydato.android.core.messaging;

/**
 * Sends named messages (such as a table's sync key) to the listeners registered for that name.
 */
public interface MessageManager {

    void sendMessage(String name);

    void registerListener(String message, MessageListener listener);

    void unregisterListener(String message, MessageListener listener);
}
