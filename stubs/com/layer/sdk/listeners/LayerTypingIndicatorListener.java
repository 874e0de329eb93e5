/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: told on the main thread when another participant starts, pauses or stops typing.
 */
package com.layer.sdk.listeners;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

public interface LayerTypingIndicatorListener {
    enum TypingIndicator {
        STARTED, PAUSED, FINISHED
    }

    void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator);
}
