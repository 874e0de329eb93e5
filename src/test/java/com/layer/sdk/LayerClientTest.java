package com.layer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.exceptions.LayerConversationException;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.listeners.LayerTypingIndicatorListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.layer.sdk.messaging.Metadata;
import com.layer.sdk.policy.Policy;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LayerClientTest {
    private final String appId = "layer:///apps/" + UUID.randomUUID();

    @Test
    public void messagesGoBetweenTwoUsersWithReadStatusChangeEventsAndTyping() {
        LayerClient alice = login("alice");
        LayerClient bob = login("bob");
        List<LayerChangeEvent> bobEvents = listen(bob);
        final List<String> typing = new ArrayList<>();
        LayerTypingIndicatorListener typingListener = new LayerTypingIndicatorListener() {
            @Override
            public void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator) {
                typing.add(userId + " " + indicator);
            }
        };
        bob.registerTypingIndicator(typingListener);

        Conversation conversation = alice.newConversation("bob");
        assertEquals(1, alice.getConversations().size());
        assertTrue("bob learns of the conversation with its first message", bob.getConversations().isEmpty());

        conversation.send(LayerTypingIndicatorListener.TypingIndicator.STARTED);
        conversation.send(text(alice, "hi bob"));
        conversation.send(text(alice, "are you there?"));
        idle();

        assertEquals(Collections.singletonList("alice STARTED"), typing);
        bob.unregisterTypingIndicator(typingListener);
        assertFalse(bobEvents.isEmpty());
        Conversation bobsConversation = bob.getConversations().get(0);
        assertEquals(conversation, bobsConversation);
        List<Message> received = bob.getMessages(bobsConversation);
        assertEquals(2, received.size());
        assertEquals("hi bob", new String(received.get(0).getMessageParts().get(0).getData(), Charset.forName("UTF-8")));
        assertEquals("alice", received.get(1).getSender().getUserId());
        assertEquals("are you there?", new String(bobsConversation.getLastMessage().getMessageParts().get(0).getData(), Charset.forName("UTF-8")));

        Query<Message> query = Query.builder(Message.class)
                .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, bobsConversation))
                .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING))
                .build();
        assertEquals(2, bob.executeQueryForCount(query));
        assertEquals(received.get(1), bob.executeQuery(query).get(0));

        Message first = alice.getMessages(conversation).get(0);
        assertEquals(Message.RecipientStatus.DELIVERED, first.getRecipientStatus("bob"));
        List<LayerChangeEvent> aliceEvents = listen(alice);
        received.get(0).markAsRead();
        idle();
        assertEquals(Message.RecipientStatus.READ, first.getRecipientStatus("bob"));
        assertEquals(1, aliceEvents.size());
        assertTrue(aliceEvents.get(0).getChanges().contains(first));
    }

    @Test
    public void aDistinctConversationIsReusedUntilDeletedForAll() {
        LayerClient alice = login("alice");
        login("bob");
        Conversation conversation = alice.newConversation("bob");
        try {
            alice.newConversation("bob");
            fail("a second distinct conversation was made");
        } catch (LayerConversationException e) {
            assertEquals(conversation, e.getConversation());
        }

        conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
        assertTrue(conversation.isDeleted());
        try {
            conversation.send(text(alice, "lost"));
            fail("sent into a deleted conversation");
        } catch (LayerException expected) {
        }
        assertNotEquals(conversation, alice.newConversation("bob"));
    }

    @Test
    public void aConversationDeletedOnMyDevicesComesBackWithTheNextMessageOnly() {
        LayerClient alice = login("alice");
        LayerClient bob = login("bob");
        Conversation conversation = alice.newConversation("bob");
        conversation.send(text(alice, "old"));

        Conversation bobsConversation = bob.getConversations().get(0);
        bobsConversation.delete(LayerClient.DeletionMode.ALL_MY_DEVICES);
        assertTrue(bobsConversation.isDeleted());
        assertTrue(bob.getConversations().isEmpty());
        assertEquals(1, alice.getMessages(conversation).size());

        conversation.send(text(alice, "new"));
        List<Message> messages = bob.getMessages(bob.getConversations().get(0));
        assertEquals(1, messages.size());
        assertEquals("new", new String(messages.get(0).getMessageParts().get(0).getData(), Charset.forName("UTF-8")));
    }

    @Test
    public void aBlockedSenderDoesNotReachTheUserWhoBlocks() {
        LayerClient alice = login("alice");
        LayerClient bob = login("bob");
        Conversation conversation = alice.newConversation("bob");
        Policy block = Policy.builder(Policy.PolicyType.BLOCK).sentByUserId("alice").build();
        bob.addPolicy(block);
        assertTrue(bob.getPolicies().contains(Policy.builder(Policy.PolicyType.BLOCK).sentByUserId("alice").build()));

        conversation.send(text(alice, "blocked"));
        assertTrue(bob.getConversations().isEmpty());
        assertNull(alice.getMessages(conversation).get(0).getRecipientStatus("bob"));

        bob.removePolicy(block);
        conversation.send(text(alice, "let in"));
        assertEquals(1, bob.getMessages(bob.getConversations().get(0)).size());
    }

    @Test
    public void metadataIsSharedAndMergedByNestedKey() {
        LayerClient alice = login("alice");
        LayerClient bob = login("bob");
        Conversation conversation = alice.newConversation("bob");
        conversation.putMetadata(guideIds("1"), true);
        conversation.putMetadata(guideIds("2"), true);
        conversation.send(text(alice, "hello"));

        Metadata shared = bob.getConversations().get(0).getMetadata();
        Metadata ids = (Metadata) ((Metadata) shared.get("conversationMetadata")).get("guideIds");
        assertEquals(2, ids.keySet().size());
        ids.put("3", "");
        assertEquals(2, ((Metadata) ((Metadata) conversation.getMetadata().get("conversationMetadata")).get("guideIds")).keySet().size());

        conversation.putMetadata(guideIds("4"), false);
        ids = (Metadata) ((Metadata) conversation.getMetadata().get("conversationMetadata")).get("guideIds");
        assertEquals(Collections.singleton("4"), ids.keySet());
    }

    @Test
    public void anIdentityTokenForAnotherChallengeIsRefused() {
        final LayerClient client = LayerClient.newInstance(RuntimeEnvironment.getApplication(), appId);
        final List<String> errors = new ArrayList<>();
        client.registerAuthenticationListener(new Answering(null) {
            @Override
            public void onAuthenticationChallenge(LayerClient layerClient, String nonce) {
                layerClient.answerAuthenticationChallenge(token("mallory", "another nonce"));
            }

            @Override
            public void onAuthenticationError(LayerClient layerClient, LayerException e) {
                errors.add(e.getMessage());
            }
        });
        client.authenticate();
        idle();
        assertFalse(client.isAuthenticated());
        assertEquals(1, errors.size());
    }

    private LayerClient login(String userId) {
        return login(appId, userId);
    }

    /** A connected client of the app, authenticated as the user. */
    public static LayerClient login(String appId, String userId) {
        LayerClient client = LayerClient.newInstance(RuntimeEnvironment.getApplication(), appId);
        client.registerAuthenticationListener(new Answering(userId));
        client.authenticate();
        idle();
        idle();
        assertEquals(userId, client.getAuthenticatedUserId());
        client.connect();
        return client;
    }

    private static List<LayerChangeEvent> listen(LayerClient client) {
        final List<LayerChangeEvent> events = new ArrayList<>();
        client.registerEventListener(new LayerChangeEventListener() {
            @Override
            public void onChangeEvent(LayerChangeEvent event) {
                events.add(event);
            }
        });
        return events;
    }

    public static Message text(LayerClient client, String text) {
        return client.newMessage(new MessageOptions(), Collections.singletonList(client.newMessagePart(text)));
    }

    private static Metadata guideIds(String id) {
        Metadata ids = Metadata.newInstance();
        ids.put(id, "");
        Metadata data = Metadata.newInstance();
        data.put("guideIds", ids);
        Metadata top = Metadata.newInstance();
        top.put("conversationMetadata", data);
        return top;
    }

    private static String token(String userId, String nonce) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        Charset utf8 = Charset.forName("UTF-8");
        return encoder.encodeToString("{\"typ\":\"JWT\"}".getBytes(utf8)) + "."
                + encoder.encodeToString(("{\"prn\":\"" + userId + "\",\"nce\":\"" + nonce + "\"}").getBytes(utf8)) + ".signature";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static class Answering implements LayerAuthenticationListener {
        private final String userId;

        Answering(String userId) {
            this.userId = userId;
        }

        @Override
        public void onAuthenticated(LayerClient client, String id) {
        }

        @Override
        public void onDeauthenticated(LayerClient client) {
        }

        @Override
        public void onAuthenticationChallenge(LayerClient client, String nonce) {
            client.answerAuthenticationChallenge(token(userId, nonce));
        }

        @Override
        public void onAuthenticationError(LayerClient client, LayerException e) {
        }
    }
}
