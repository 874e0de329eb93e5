/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a message as one client's user sees it. Made by LayerClient.newMessage and sent with
 * Conversation.send; reads and writes go to the client's MessageStore. Equal when the ids are.
 */
package com.layer.sdk.messaging;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.internal.MessageStore;
import com.layer.sdk.query.Queryable;

import java.util.Date;
import java.util.List;

public class Message {
    public enum RecipientStatus {
        PENDING, SENT, DELIVERED, READ
    }

    public enum Property implements Queryable.Property<Message> {
        CONVERSATION {
            @Override
            public Object valueOf(Message message) {
                return message.getConversation();
            }
        },
        POSITION {
            @Override
            public Object valueOf(Message message) {
                return message.getPosition();
            }
        }
    }

    private final LayerClient client;
    private final MessageStore.MessageRecord record;

    public Message(LayerClient client, MessageStore.MessageRecord record) {
        this.client = client;
        this.record = record;
        for (int i = 0; i < record.parts.size(); i++) {
            MessagePart part = record.parts.get(i);
            if (part.getId() == null) part.setId(Uri.parse(record.id + "/parts/" + i));
        }
    }

    public MessageStore.MessageRecord getRecord() {
        return record;
    }

    public Uri getId() {
        return Uri.parse(record.id);
    }

    /** Null until the message is sent. */
    public Conversation getConversation() {
        MessageStore.ConversationRecord conversation = client.getStore().conversationOf(record);
        return conversation == null ? null : new Conversation(client, conversation);
    }

    public List<MessagePart> getMessageParts() {
        return record.parts;
    }

    public Actor getSender() {
        return new Actor(record.sender);
    }

    /** Null until the message is sent. */
    public Date getSentAt() {
        return client.getStore().sentAt(record);
    }

    /** The place of the message in its conversation, counting from 0. */
    public long getPosition() {
        return client.getStore().position(record);
    }

    public RecipientStatus getRecipientStatus(String userId) {
        return client.getStore().status(record, userId);
    }

    /** Marks the message read by the client's user. */
    public void markAsRead() {
        client.getStore().markRead(record, client.requireUserId());
    }

    public void delete(LayerClient.DeletionMode mode) {
        client.getStore().deleteMessage(record, client.requireUserId(), mode == LayerClient.DeletionMode.ALL_PARTICIPANTS);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Message && ((Message) o).record.id.equals(record.id);
    }

    @Override
    public int hashCode() {
        return record.id.hashCode();
    }
}
