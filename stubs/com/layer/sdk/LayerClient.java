/*
 * Replacement for the Layer messaging SDK's client (com.layer.sdk.LayerClient), which no package
 * registry serves. It does the SDK's work for one user against a MessageStore (com.layer.sdk.
 * internal), which holds the data in the app process: authentication by nonce and identity token,
 * conversations, messages, read status, deletion, block policies, queries, typing indicators, and
 * change events to listeners.
 *
 * Authentication: authenticate() gives each listener a challenge nonce; the app answers with an
 * identity token, a JSON Web Token whose payload names the user ("prn") and repeats the nonce
 * ("nce"). No signature is checked here: that is the job of the backend that stands behind the
 * store later.
 */
package com.layer.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.exceptions.LayerConversationException;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.internal.MessageStore;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.policy.Policy;
import com.layer.sdk.query.Query;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LayerClient implements MessageStore.Observer {
    public enum DeletionMode {
        /** Deleted for every participant. */
        ALL_PARTICIPANTS,
        /** Deleted for the client's user only. */
        ALL_MY_DEVICES
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "LayerClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final MessageStore store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object> authenticationListeners = new CopyOnWriteArrayList<>();
    private final List<LayerChangeEventListener> changeListeners = new CopyOnWriteArrayList<>();
    private final Map<LayerTypingIndicatorListener, Boolean> typingListeners = new WeakHashMap<>();
    private volatile String userId;
    private volatile String pendingNonce;

    private LayerClient(String appId) {
        store = MessageStore.forApp(appId);
    }

    public static LayerClient newInstance(Context context, String appId) {
        return new LayerClient(appId);
    }

    public MessageStore getStore() {
        return store;
    }

    /** Starts receiving changes and typing indicators of the authenticated user. */
    public void connect() {
        // This only subscribes to the in-process store, while the real SDK's connect opens a
        // network session and reports it to connection listeners, which this stub never calls.
        store.addObserver(this);
    }

    public boolean isAuthenticated() {
        return userId != null;
    }

    public String getAuthenticatedUserId() {
        return userId;
    }

    public String requireUserId() {
        String id = userId;
        if (id == null) throw new LayerException("Not authenticated");
        return id;
    }

    // ---- authentication

    /** Challenges the listeners with a new nonce, unless a user is authenticated already. */
    public void authenticate() {
        if (isAuthenticated()) return;
        // The nonce is made locally from a random UUID, while the real SDK gets its nonce from its
        // service.
        final String nonce = UUID.randomUUID().toString();
        pendingNonce = nonce;
        forEachAuthenticationListener(new AuthenticationCall() {
            @Override
            public void call(LayerAuthenticationListener listener) {
                listener.onAuthenticationChallenge(LayerClient.this, nonce);
            }
        });
    }

    public void answerAuthenticationChallenge(String identityToken) {
        String user;
        try {
            String[] sections = identityToken.split("\\.");
            if (sections.length < 2) throw new JSONException("not a JSON Web Token");
            byte[] payload = Base64.decode(sections[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(payload, UTF8));
            String nonce = claims.optString("nce", null);
            if (nonce == null || !nonce.equals(pendingNonce)) throw new JSONException("the nonce does not match the challenge");
            user = claims.optString("prn", "");
            if (user.isEmpty()) throw new JSONException("the token names no user");
        } catch (JSONException | IllegalArgumentException e) {
            final LayerException error = new LayerException("Invalid identity token: " + e.getMessage());
            forEachAuthenticationListener(new AuthenticationCall() {
                @Override
                public void call(LayerAuthenticationListener listener) {
                    listener.onAuthenticationError(LayerClient.this, error);
                }
            });
            return;
        }
        pendingNonce = null;
        userId = user;
        final String authenticatedUser = user;
        forEachAuthenticationListener(new AuthenticationCall() {
            @Override
            public void call(LayerAuthenticationListener listener) {
                listener.onAuthenticated(LayerClient.this, authenticatedUser);
            }
        });
    }

    public void deauthenticate() {
        if (userId == null) return;
        userId = null;
        forEachAuthenticationListener(new AuthenticationCall() {
            @Override
            public void call(LayerAuthenticationListener listener) {
                listener.onDeauthenticated(LayerClient.this);
            }
        });
    }

    private interface AuthenticationCall {
        void call(LayerAuthenticationListener listener);
    }

    /** BackgroundThread listeners are called on the background thread, the others on the main thread. */
    private void forEachAuthenticationListener(final AuthenticationCall call) {
        for (Object entry : authenticationListeners) {
            final LayerAuthenticationListener listener = entry instanceof WeakReference
                    ? (LayerAuthenticationListener) ((WeakReference<?>) entry).get() : (LayerAuthenticationListener) entry;
            if (listener == null) {
                authenticationListeners.remove(entry);
                continue;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    call.call(listener);
                }
            };
            if (listener instanceof LayerAuthenticationListener.BackgroundThread) {
                BACKGROUND.execute(runnable);
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    public LayerClient registerAuthenticationListener(LayerAuthenticationListener listener) {
        if (indexOf(listener) < 0) {
            authenticationListeners.add(listener instanceof LayerAuthenticationListener.BackgroundThread.Weak
                    ? new WeakReference<>(listener) : listener);
        }
        return this;
    }

    public LayerClient unregisterAuthenticationListener(LayerAuthenticationListener listener) {
        int index = indexOf(listener);
        if (index >= 0) authenticationListeners.remove(index);
        return this;
    }

    private int indexOf(LayerAuthenticationListener listener) {
        for (int i = 0; i < authenticationListeners.size(); i++) {
            Object entry = authenticationListeners.get(i);
            Object held = entry instanceof WeakReference ? ((WeakReference<?>) entry).get() : entry;
            if (held == listener) return i;
        }
        return -1;
    }

    // ---- conversations and messages

    /**
     * A new distinct conversation between the authenticated user and the given users. When one
     * with the same participants exists, LayerConversationException carries it.
     */
    public Conversation newConversation(String... userIds) {
        String self = requireUserId();
        Set<String> participants = new LinkedHashSet<>(Arrays.asList(userIds));
        participants.add(self);
        synchronized (store) {
            MessageStore.ConversationRecord existing = store.findDistinct(participants);
            if (existing != null) {
                throw new LayerConversationException("A distinct conversation with these participants exists", new Conversation(this, existing));
            }
            return new Conversation(this, store.createConversation(self, participants, true));
        }
    }

    /** The conversation with this id, or null when there is none for the authenticated user. */
    public Conversation getConversation(Uri id) {
        MessageStore.ConversationRecord record = id == null ? null : store.conversation(id.toString());
        if (record == null || userId == null || !record.participants.contains(userId)) return null;
        return new Conversation(this, record);
    }

    public List<Conversation> getConversations() {
        List<Conversation> result = new ArrayList<>();
        String user = userId;
        if (user == null) return result;
        for (MessageStore.ConversationRecord record : store.conversations(user)) result.add(new Conversation(this, record));
        return result;
    }

    public List<Message> getMessages(Conversation conversation) {
        List<Message> result = new ArrayList<>();
        String user = userId;
        if (user == null) return result;
        for (MessageStore.MessageRecord record : store.messages(conversation.getRecord(), user)) result.add(new Message(this, record));
        return result;
    }

    public MessagePart newMessagePart(String text) {
        return new MessagePart("text/plain", text.getBytes(UTF8));
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MessagePart(mimeType, data);
    }

    public Message newMessage(MessageOptions options, List<MessagePart> parts) {
        return new Message(this, new MessageStore.MessageRecord(requireUserId(), parts, options.getDefaultPushNotificationPayload()));
    }

    /** The matching Messages of the user's conversations, or the matching Conversations. */
    @SuppressWarnings("unchecked")
    public <T> List<T> executeQuery(Query<T> query) {
        List<Object> candidates = new ArrayList<>();
        for (Conversation conversation : getConversations()) {
            if (query.getQueryClass() == Conversation.class) {
                candidates.add(conversation);
            } else if (query.getQueryClass() == Message.class) {
                candidates.addAll(getMessages(conversation));
            } else {
                throw new IllegalArgumentException("Cannot query " + query.getQueryClass());
            }
        }
        return query.apply((List<T>) candidates);
    }

    public long executeQueryForCount(Query<?> query) {
        return executeQuery(query).size();
    }

    // ---- policies

    public List<Policy> getPolicies() {
        return store.policies(requireUserId());
    }

    public void addPolicy(Policy policy) {
        store.addPolicy(requireUserId(), policy);
    }

    public void removePolicy(Policy policy) {
        store.removePolicy(requireUserId(), policy);
    }

    // ---- change events and typing indicators

    public LayerClient registerEventListener(LayerChangeEventListener listener) {
        if (!changeListeners.contains(listener)) changeListeners.add(listener);
        return this;
    }

    public LayerClient unregisterEventListener(LayerChangeEventListener listener) {
        changeListeners.remove(listener);
        return this;
    }

    /** Typing listeners are held weakly: a view that listens goes away with its screen. */
    public LayerClient registerTypingIndicator(LayerTypingIndicatorListener listener) {
        synchronized (typingListeners) {
            typingListeners.put(listener, Boolean.TRUE);
        }
        return this;
    }

    public LayerClient unregisterTypingIndicator(LayerTypingIndicatorListener listener) {
        synchronized (typingListeners) {
            typingListeners.remove(listener);
        }
        return this;
    }

    @Override
    public void onChanged(Set<String> userIds, MessageStore.ConversationRecord conversation, MessageStore.MessageRecord message) {
        String user = userId;
        if (user == null || !userIds.contains(user)) return;
        final List<Object> changes = new ArrayList<>();
        changes.add(new Conversation(this, conversation));
        if (message != null) changes.add(new Message(this, message));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LayerChangeEvent event = new LayerChangeEvent(LayerClient.this, changes);
                for (LayerChangeEventListener listener : changeListeners) listener.onChangeEvent(event);
            }
        });
    }

    @Override
    public void onTyping(MessageStore.ConversationRecord conversation, final String typingUserId,
                         final LayerTypingIndicatorListener.TypingIndicator indicator) {
        String user = userId;
        if (user == null || user.equals(typingUserId) || !conversation.participants.contains(user)) return;
        final Conversation typedIn = new Conversation(this, conversation);
        final List<LayerTypingIndicatorListener> listeners;
        synchronized (typingListeners) {
            listeners = new ArrayList<>(typingListeners.keySet());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LayerTypingIndicatorListener listener : listeners) {
                    listener.onTypingIndicator(LayerClient.this, typedIn, typingUserId, indicator);
                }
            }
        });
    }
}
