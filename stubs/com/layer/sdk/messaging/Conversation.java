/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a conversation as one client's user sees it. Made by LayerClient; reads and writes go
 * to the client's MessageStore. Equal when the ids are.
 */
package com.layer.sdk.messaging;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.internal.MessageStore;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;

import java.util.List;

public class Conversation {
    public enum HistoricSyncStatus {
        MORE_AVAILABLE, NO_MORE_AVAILABLE
    }

    private final LayerClient client;
    private final MessageStore.ConversationRecord record;

    public Conversation(LayerClient client, MessageStore.ConversationRecord record) {
        this.client = client;
        this.record = record;
    }

    public MessageStore.ConversationRecord getRecord() {
        return record;
    }

    public Uri getId() {
        return Uri.parse(record.id);
    }

    /** The user ids of the participants, sorted. */
    public List<String> getParticipants() {
        return record.participants;
    }

    public Metadata getMetadata() {
        return client.getStore().metadata(record);
    }

    /** With merge, nested metadata is merged into what is there; else it replaces all of it. */
    public void putMetadata(Metadata metadata, boolean merge) {
        client.getStore().putMetadata(record, metadata, merge);
    }

    public void delete(LayerClient.DeletionMode mode) {
        client.getStore().deleteConversation(record, client.requireUserId(), mode == LayerClient.DeletionMode.ALL_PARTICIPANTS);
    }

    public boolean isDeleted() {
        String userId = client.getAuthenticatedUserId();
        return client.getStore().isDeleted(record, userId);
    }

    public void send(Message message) {
        String userId = client.requireUserId();
        if (!record.participants.contains(userId)) throw new LayerException("Not a participant of " + record.id);
        if (!userId.equals(message.getSender().getUserId())) throw new LayerException("Message was made for another user");
        // With no user, isDeleted tells whether the conversation was deleted for all participants.
        if (client.getStore().isDeleted(record, null)) throw new LayerException("Conversation was deleted: " + record.id);
        client.getStore().post(record, message.getRecord());
    }

    /** Tells the other participants that this user started, paused or stopped typing. */
    public void send(LayerTypingIndicatorListener.TypingIndicator indicator) {
        client.getStore().typing(record, client.requireUserId(), indicator);
    }

    public Message getLastMessage() {
        MessageStore.MessageRecord last = client.getStore().lastMessage(record, client.getAuthenticatedUserId());
        return last == null ? null : new Message(client, last);
    }

    /** The store holds the whole history, so there is never more to fetch. */
    public HistoricSyncStatus getHistoricSyncStatus() {
        return HistoricSyncStatus.NO_MORE_AVAILABLE;
    }

    /** Nothing to fetch: every message of the conversation is in the store already. */
    public void syncMoreHistoricMessages(int count) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Conversation && ((Conversation) o).record.id.equals(record.id);
    }

    @Override
    public int hashCode() {
        return record.id.hashCode();
    }
}
