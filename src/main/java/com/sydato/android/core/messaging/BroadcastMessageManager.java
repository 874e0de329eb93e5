/*
 * Delivers named messages inside the app by sending each one as a sticky broadcast Intent limited
 * to this package, and routes received broadcasts to listeners. Each listener has its own map from
 * message name to the receiver registered for it. This means a listener gets at most one receiver
 * per message, and unregistering can find the exact receiver to remove. Receivers are registered
 * on the application context. Because the broadcasts are sticky, a listener registered after a
 * send still receives the most recent one.
 */
package com.sydato.android.core.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class BroadcastMessageManager implements MessageManager {

    /**
     * The application context, so holding it here does not keep an activity alive.
     */
    private final Context context;

    /**
     * Keyed first by listener, then by message name; getBroadcastReceivers creates each inner map
     * on first lookup.
     */
    private final Map<MessageListener, Map<String,BroadcastReceiver>> receivers = new HashMap<>();

    public BroadcastMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    // MESSAGE MANAGER INTERFACE


    @Override
    public void sendMessage(String name) {

        Intent intent = new Intent(name);
        // Setting the package keeps the broadcast from reaching other apps.
        intent.setPackage(context.getPackageName());

        context.sendStickyBroadcast(intent);

    }

    @Override
    public void registerListener(String message, MessageListener listener) {

        Map<String, BroadcastReceiver> broadcastReceivers = getBroadcastReceivers(listener);

        // A repeated registration for the same listener and message is ignored, so onMessage is
        // not called twice for one broadcast.
        if (!broadcastReceivers.containsKey(message)) {

            MessageReceiver receiver = new MessageReceiver(listener);

            IntentFilter filter = new IntentFilter();

            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addAction(message);

            // The exported flag only exists from Android 13, so older versions use the
            // two-argument call; RECEIVER_NOT_EXPORTED stops other apps from sending to this
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }

            broadcastReceivers.put(message, receiver);

        }
    }

    @Override
    public void unregisterListener(String message, MessageListener listener) {

        Map<String, BroadcastReceiver> broadcastReceivers = getBroadcastReceivers(listener);

        // Unregistering a pair that was never registered does nothing.
        if (broadcastReceivers.containsKey(message)) {

            BroadcastReceiver receiver = broadcastReceivers.remove(message);

            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }

        }
    }

    /**
     * Returns the listener's map, first creating an empty one if there is none, so callers can
     * read and write it without null checks.
     */
    private Map<String, BroadcastReceiver> getBroadcastReceivers(MessageListener listener) {

        if (!receivers.containsKey(listener)) {
            receivers.put(listener, new HashMap<String, BroadcastReceiver>());
        }

        return receivers.get(listener);

    }

    // RECEIVER

    private static class MessageReceiver extends BroadcastReceiver {

        private final MessageListener listener;

        private MessageReceiver(MessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the listener only learns that the message
            // arrived.
            listener.onMessage();
        }
    }
}
