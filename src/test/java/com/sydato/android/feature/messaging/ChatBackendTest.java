/*
 * Exercises MessagingHelper's chat layer end to end against the local backend. Each sign-in sets
 * an app session from the backend store and the current user, then runs
 * MessagingHelper.authenticate and waits on a latch for its callback. MessagingHelper keeps its
 * client and provider in static fields, which are cleared before each test. The globals
 * CURRENT_USER and GUIDE_ID are reset after each test. The first test switches users by
 * deauthenticating and signing in again. The second opens ChatActivity twice and reads the
 * conversation list for two guides.
 */
package com.sydato.android.feature.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.feature.messaging.activity.ChatActivity;
import com.sydato.android.feature.messaging.ui.adapter.ConversationsAdapter;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.feature.messaging.util.provider.LayerAuthenticationProvider;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.LocalBackend;

/**
 * Chatting with another attendee: the signed-in user gets their chat identity from the local
 * backend, starts a conversation and sends a message; the other person, signed in next, finds the
 * conversation under the sender's name with the message unread until they open it. A chat opened
 * again with the same person goes on in the same conversation, which the conversation list of
 * the guide it was opened in shows, and another guide's does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class ChatBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the User from JSON, as the app would parse it. The same number fills both the numeric
     * id and the string user_id.
     */
    private User user(int id, String first, String last) {
        return new Gson().fromJson("{\"id\": " + id + ", \"user_id\": \"" + id + "\", \"firstName\": \"" + first
                + "\", \"lastName\": \"" + last + "\"}", User.class);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        ApiOnlyApplication.pointApiAtSettings(context);
        // A new process: the chat client and its identity provider are made for this test's backend.
        for (String name : new String[]{"layerClient", "authenticationProvider"}) {
            // field.set with a null target works only because these fields are static. Clearing
            // them makes MessagingHelper build a new client and provider for this test's backend.
            Field field = MessagingHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Signs the person in to the app and, through the backend's identity token, to the chat. */
    private MessagingHelper signIn(String email, User user) throws InterruptedException {
        // The app session and CURRENT_USER are both set before the helper is built and
        // authenticate is called.
        SessionState.getInstance(context).setData(backend.store().openSession(email));
        GlobalsUtil.CURRENT_USER = user;
        MessagingHelper helper = new MessagingHelper(context);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback pass an error message back to the test
        // thread. Null means no error was reported.
        final String[] error = {null};
        helper.authenticate(new LayerAuthenticationProvider.Callback() {
            @Override
            public void onSuccess(LayerAuthenticationProvider provider, String userId) {
                done.countDown();
            }

            @Override
            public void onError(LayerAuthenticationProvider provider, String message) {
                error[0] = message;
                done.countDown();
            }
        });
        // Waits at most 10 seconds for either callback. A false result means neither ran, and the
        // next assert tells a success from a reported error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(null, error[0]);
        // The chat client's authenticated id must equal the user's legacy id, which is also the
        // key that participants use below.
        assertEquals(user.getIdLegacy(), helper.getLayerClient().getAuthenticatedUserId());
        return helper;
    }

    @After
    public void tearDown() {
        // A fresh helper is enough to sign out, because the chat client lives in MessagingHelper's
        // static field. The globals that tests set are then cleared so the next test starts
        // without them.
        new MessagingHelper(context).deauthenticate();
        GlobalsUtil.CURRENT_USER = null;
        GlobalsUtil.GUIDE_ID = 0;
    }

    /** The conversations the guide's conversation list shows. */
    private ConversationsAdapter listed(long guideId) throws InterruptedException {
        // GUIDE_ID is set before the adapter is built, so the listing belongs to this guide.
        GlobalsUtil.GUIDE_ID = guideId;
        ConversationsAdapter adapter = new ConversationsAdapter(context);
        adapter.getAndShowAllConversations();
        // Polls up to 200 times at 50 ms while the list is empty. For a guide with no
        // conversations this runs the full 10 seconds or so and returns an empty adapter, which
        // the last assert expects.
        for (int i = 0; i < 200 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return adapter;
    }

    @Test
    public void aSentMessageReachesTheOtherAttendeeUnreadUnderTheSendersName() throws Exception {
        User ada = user(9001, "Ada", "Okafor");
        User tomas = user(9002, "Tomas", "Lind");
        MessagingHelper helper = signIn("ada.okafor@example.org", ada);

        Map<String, User> participants = new LinkedHashMap<>();
        participants.put(ada.getIdLegacy(), ada);
        participants.put(tomas.getIdLegacy(), tomas);
        // Participants are keyed by legacy id, with the signed-in user first. The metadata added
        // here is what lets each side title the conversation by the other person's name.
        Conversation conversation = MessagingHelper.addMetadataToConversation(helper.createConversation(participants), participants);
        Message message = helper.getLayerClient().newMessage(new MessageOptions(),
                Collections.singletonList(helper.getLayerClient().newMessagePart("See you at the harbour stand?")));
        conversation.send(message);
        // For the sender, the title is the other participant's name, and the sender's own message
        // does not count as unread.
        assertEquals("Tomas Lind", helper.getConversationTitle(conversation));
        assertEquals(0, helper.getUnreadMessageCount());

        // Deauthenticating before the next sign-in moves the chat client to the second user, who
        // then loads the same conversation by its id.
        helper.deauthenticate();
        helper = signIn("tomas.lind@example.org", tomas);

        Conversation received = helper.getLayerClient().getConversation(conversation.getId());
        assertEquals("Ada Okafor", helper.getConversationTitle(received));
        assertEquals("See you at the harbour stand?",
                new String(received.getLastMessage().getMessageParts().get(0).getData(), "UTF-8"));
        assertEquals(1, helper.getUnreadMessageCount());

        // Marking the conversation read takes the unread count from 1 to 0.
        helper.markConversationAsRead(received);
        assertEquals(0, helper.getUnreadMessageCount());
    }

    @Test
    public void aSecondChatWithTheSameAttendeeGoesOnInTheConversationListedUnderItsGuide() throws Exception {
        MessagingHelper helper = signIn("ada.okafor@example.org", user(9001, "Ada", "Okafor"));
        GlobalsUtil.GUIDE_ID = 101;
        Activity attendees = Robolectric.buildActivity(Activity.class).setup().get();
        // ChatActivity is started twice for the same attendee. Each start's intent is taken from
        // the plain host activity and used to create a ChatActivity.
        for (int i = 0; i < 2; i++) {
            ChatActivity.start(attendees, user(9003, "Mei", "Tanaka"));
            Robolectric.buildActivity(ChatActivity.class, shadowOf(attendees).getNextStartedActivity()).create();
        }
        ConversationsAdapter summit = listed(101);
        // One item after two opens shows the second chat went on in the first conversation. The
        // empty list for guide 104 shows that the listing is kept per guide.
        assertEquals(1, summit.getItemCount());
        assertEquals("Mei Tanaka", helper.getConversationTitle(summit.getConversation(0)));
        assertTrue(listed(104).isEmpty());
    }
}
