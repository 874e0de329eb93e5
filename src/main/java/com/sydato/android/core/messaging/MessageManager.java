package com.sydato.android.core.messaging;

/**
 * Named messages inside the app, such as "this kind of synced data changed".
 */
public interface MessageManager {

    void sendMessage(String name);

    void registerListener(String message, MessageListener listener);

    void unregisterListener(String message, MessageListener listener);
}
