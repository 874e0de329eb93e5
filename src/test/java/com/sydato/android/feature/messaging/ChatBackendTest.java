package com.sydato.android.feature.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessageOptions;
import com.sydato.android.app.ApiOnlyApplication;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.LocalBackend;

/**
 * Chatting with another attendee: the signed-in user gets their chat identity from the local
 * backend, starts a conversation and sends a message; the other person, signed in next, finds the
 * conversation under the sender's name with the message unread until they open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class ChatBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    private User user(int id, String first, String last) {
        return new Gson().fromJson("{\"id\": " + id + ", \"user_id\": \"" + id + "\", \"firstName\": \"" + first
                + "\", \"lastName\": \"" + last + "\"}", User.class);
    }

    @Before
    public void setUp() {
        ApiOnlyApplication.pointApiAtSettings(context);
    }

    /** Signs the person in to the app and, through the backend's identity token, to the chat. */
    private MessagingHelper signIn(String email, User user) throws InterruptedException {
        SessionState.getInstance(context).setData(backend.store().openSession(email));
        GlobalsUtil.CURRENT_USER = user;
        MessagingHelper helper = new MessagingHelper(context);
        final CountDownLatch done = new CountDownLatch(1);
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
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(null, error[0]);
        assertEquals(user.getIdLegacy(), helper.getLayerClient().getAuthenticatedUserId());
        return helper;
    }

    @After
    public void tearDown() {
        new MessagingHelper(context).deauthenticate();
        GlobalsUtil.CURRENT_USER = null;
    }

    @Test
    public void aSentMessageReachesTheOtherAttendeeUnreadUnderTheSendersName() throws Exception {
        User ada = user(9001, "Ada", "Okafor");
        User tomas = user(9002, "Tomas", "Lind");
        MessagingHelper helper = signIn("ada.okafor@example.org", ada);

        Map<String, User> participants = new LinkedHashMap<>();
        participants.put(ada.getIdLegacy(), ada);
        participants.put(tomas.getIdLegacy(), tomas);
        Conversation conversation = MessagingHelper.addMetadataToConversation(helper.createConversation(participants), participants);
        Message message = helper.getLayerClient().newMessage(new MessageOptions(),
                Collections.singletonList(helper.getLayerClient().newMessagePart("See you at the harbour stand?")));
        conversation.send(message);
        assertEquals("Tomas Lind", helper.getConversationTitle(conversation));
        assertEquals(0, helper.getUnreadMessageCount());

        helper.deauthenticate();
        helper = signIn("tomas.lind@example.org", tomas);

        Conversation received = helper.getLayerClient().getConversation(conversation.getId());
        assertEquals("Ada Okafor", helper.getConversationTitle(received));
        assertEquals("See you at the harbour stand?",
                new String(received.getLastMessage().getMessageParts().get(0).getData(), "UTF-8"));
        assertEquals(1, helper.getUnreadMessageCount());

        helper.markConversationAsRead(received);
        assertEquals(0, helper.getUnreadMessageCount());
    }
}
