/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: thrown by LayerClient.newConversation when a distinct conversation with the same
 * participants exists already; it carries that conversation.
 */
package com.layer.sdk.exceptions;

import com.layer.sdk.messaging.Conversation;

public class LayerConversationException extends LayerException {
    private final Conversation conversation;

    public LayerConversationException(String message, Conversation conversation) {
        super(message);
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
