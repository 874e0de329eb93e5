/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves. This is the one place that holds the messaging data: conversations, their participants
 * and shared metadata, messages with each recipient's status, deletions and users' policies. It
 * keeps them in the app process, one store per Layer app id, and tells its observers (the connected
 * LayerClients) what changed and for which users. A backend that delivers between devices can
 * later stand behind the same methods.
 */
package com.layer.sdk.internal;

import com.layer.sdk.listeners.LayerTypingIndicatorListener.TypingIndicator;
import com.layer.sdk.messaging.Message.RecipientStatus;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.Metadata;
import com.layer.sdk.messaging.PushNotificationPayload;
import com.layer.sdk.policy.Policy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageStore {
    private static final Map<String, MessageStore> STORES = new HashMap<>();

    public interface Observer {
        /** The conversation (and message, when one changed) changed for the given users. */
        void onChanged(Set<String> userIds, ConversationRecord conversation, MessageRecord message);

        void onTyping(ConversationRecord conversation, String userId, TypingIndicator indicator);
    }

    public static final class ConversationRecord {
        public final String id = "layer:///conversations/" + UUID.randomUUID();
        public final List<String> participants;
        public final boolean distinct;
        public final String creator;
        private final Metadata metadata = Metadata.newInstance();
        private final List<MessageRecord> messages = new ArrayList<>();
        private final Set<String> deletedFor = new HashSet<>();
        private boolean deletedForAll;

        private ConversationRecord(Collection<String> participants, boolean distinct, String creator) {
            this.participants = Collections.unmodifiableList(new ArrayList<>(new TreeSet<>(participants)));
            this.distinct = distinct;
            this.creator = creator;
        }
    }

    public static final class MessageRecord {
        public final String id = "layer:///messages/" + UUID.randomUUID();
        public final String sender;
        public final List<MessagePart> parts;
        public final PushNotificationPayload push;
        private ConversationRecord conversation;
        private long position;
        private Date sentAt;
        private final Map<String, RecipientStatus> status = new LinkedHashMap<>();

        public MessageRecord(String sender, List<MessagePart> parts, PushNotificationPayload push) {
            this.sender = sender;
            this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
            this.push = push;
        }
    }

    private final Map<String, ConversationRecord> conversations = new LinkedHashMap<>();
    private final Map<String, MessageRecord> messages = new HashMap<>();
    private final Map<String, List<Policy>> policies = new HashMap<>();
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static synchronized MessageStore forApp(String appId) {
        MessageStore store = STORES.get(appId);
        if (store == null) {
            store = new MessageStore();
            STORES.put(appId, store);
        }
        return store;
    }

    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /** A distinct conversation with exactly these participants that is not deleted for all. */
    public synchronized ConversationRecord findDistinct(Collection<String> participants) {
        List<String> wanted = new ArrayList<>(new TreeSet<>(participants));
        for (ConversationRecord conversation : conversations.values()) {
            if (conversation.distinct && !conversation.deletedForAll && conversation.participants.equals(wanted)) return conversation;
        }
        return null;
    }

    public synchronized ConversationRecord createConversation(String creator, Collection<String> participants, boolean distinct) {
        ConversationRecord conversation = new ConversationRecord(participants, distinct, creator);
        conversations.put(conversation.id, conversation);
        notify(Collections.singleton(creator), conversation, null);
        return conversation;
    }

    public synchronized ConversationRecord conversation(String id) {
        return conversations.get(id);
    }

    /**
     * The user's conversations: not deleted for the user, and started by the user or holding a
     * message the user can see (others learn of a conversation with its first message).
     */
    public synchronized List<ConversationRecord> conversations(String userId) {
        List<ConversationRecord> result = new ArrayList<>();
        for (ConversationRecord conversation : conversations.values()) {
            if (conversation.participants.contains(userId) && !isDeleted(conversation, userId)
                    && (userId.equals(conversation.creator) || lastMessage(conversation, userId) != null)) {
                result.add(conversation);
            }
        }
        return result;
    }

    public synchronized boolean isDeleted(ConversationRecord conversation, String userId) {
        return conversation.deletedForAll || conversation.deletedFor.contains(userId);
    }

    public synchronized Metadata metadata(ConversationRecord conversation) {
        return conversation.metadata.copy();
    }

    public synchronized void putMetadata(ConversationRecord conversation, Metadata metadata, boolean merge) {
        if (!merge) conversation.metadata.keySet().clear();
        conversation.metadata.merge(metadata);
        notify(new HashSet<>(conversation.participants), conversation, null);
    }

    /**
     * Adds the message at the end of the conversation. It reaches every participant but those who
     * block its sender; for them the conversation shows again if they had deleted it.
     */
    public synchronized void post(ConversationRecord conversation, MessageRecord message) {
        if (message.conversation != null) throw new IllegalStateException("Message already sent");
        message.conversation = conversation;
        message.position = conversation.messages.isEmpty() ? 0 : conversation.messages.get(conversation.messages.size() - 1).position + 1;
        message.sentAt = new Date();
        for (String participant : conversation.participants) {
            if (participant.equals(message.sender)) {
                message.status.put(participant, RecipientStatus.READ);
            } else if (!blocks(participant, message.sender)) {
                message.status.put(participant, RecipientStatus.DELIVERED);
            }
        }
        conversation.messages.add(message);
        messages.put(message.id, message);
        conversation.deletedFor.removeAll(message.status.keySet());
        notify(new HashSet<>(message.status.keySet()), conversation, message);
    }

    private boolean blocks(String userId, String senderId) {
        return policies(userId).contains(Policy.builder(Policy.PolicyType.BLOCK).sentByUserId(senderId).build());
    }

    public synchronized MessageRecord message(String id) {
        return messages.get(id);
    }

    /** The messages of the conversation that the user can see, oldest first. */
    public synchronized List<MessageRecord> messages(ConversationRecord conversation, String userId) {
        List<MessageRecord> result = new ArrayList<>();
        if (isDeleted(conversation, userId)) return result;
        for (MessageRecord message : conversation.messages) {
            if (message.status.containsKey(userId)) result.add(message);
        }
        return result;
    }

    public synchronized MessageRecord lastMessage(ConversationRecord conversation, String userId) {
        List<MessageRecord> visible = messages(conversation, userId);
        return visible.isEmpty() ? null : visible.get(visible.size() - 1);
    }

    public synchronized ConversationRecord conversationOf(MessageRecord message) {
        return message.conversation;
    }

    public synchronized long position(MessageRecord message) {
        return message.position;
    }

    public synchronized Date sentAt(MessageRecord message) {
        return message.sentAt;
    }

    /** The status for one recipient; null for a user the message does not reach. */
    public synchronized RecipientStatus status(MessageRecord message, String userId) {
        if (message.conversation == null) return RecipientStatus.PENDING;
        return message.status.get(userId);
    }

    public synchronized void markRead(MessageRecord message, String userId) {
        if (message.status.containsKey(userId) && message.status.get(userId) != RecipientStatus.READ) {
            message.status.put(userId, RecipientStatus.READ);
            notify(new HashSet<>(message.status.keySet()), message.conversation, message);
        }
    }

    /** Deleted for all participants, or for the user alone (on all of the user's devices). */
    public synchronized void deleteMessage(MessageRecord message, String userId, boolean forAll) {
        if (message.conversation == null) return;
        Set<String> affected = new HashSet<>(message.status.keySet());
        if (forAll) {
            message.status.clear();
        } else {
            message.status.remove(userId);
            affected = Collections.singleton(userId);
        }
        notify(affected, message.conversation, message);
    }

    public synchronized void deleteConversation(ConversationRecord conversation, String userId, boolean forAll) {
        if (forAll) {
            conversation.deletedForAll = true;
            notify(new HashSet<>(conversation.participants), conversation, null);
        } else {
            conversation.deletedFor.add(userId);
            for (MessageRecord message : conversation.messages) message.status.remove(userId);
            notify(Collections.singleton(userId), conversation, null);
        }
    }

    public synchronized List<Policy> policies(String userId) {
        List<Policy> list = policies.get(userId);
        return list == null ? new ArrayList<Policy>() : new ArrayList<>(list);
    }

    public synchronized void addPolicy(String userId, Policy policy) {
        List<Policy> list = policies.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            policies.put(userId, list);
        }
        if (!list.contains(policy)) list.add(policy);
    }

    public synchronized void removePolicy(String userId, Policy policy) {
        List<Policy> list = policies.get(userId);
        if (list != null) list.remove(policy);
    }

    public void typing(ConversationRecord conversation, String userId, TypingIndicator indicator) {
        for (Observer observer : observers) observer.onTyping(conversation, userId, indicator);
    }

    private void notify(Set<String> userIds, ConversationRecord conversation, MessageRecord message) {
        for (Observer observer : observers) observer.onChanged(userIds, conversation, message);
    }
}
