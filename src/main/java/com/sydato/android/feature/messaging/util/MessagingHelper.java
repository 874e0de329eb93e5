/*
 * All state is static. The client, its authentication provider and the participant provider are
 * created lazily under the class lock and shared by every instance. Each instance holds only a
 * context. Authentication sets credentials and a callback on the provider before calling
 * authenticate on the client, and deauthenticate clears both. Conversation creation leaves the
 * signed-in user's id out of the participant ids. The unread count and mark-as-read both walk
 * messages with the same isUnread test.
 */
package com.sydato.android.feature.messaging.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerConversationException;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.feature.messaging.model.GuidebookParticipant;
import com.sydato.android.feature.messaging.util.provider.GuidebookAuthenticationProvider;
import com.sydato.android.feature.messaging.util.provider.GuidebookParticipantProvider;
import com.sydato.android.feature.messaging.util.provider.LayerAuthenticationProvider;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's one Layer client and what the screens do with it: authenticate the signed-in user
 * (the identity token comes from the Guidebook backend through GuidebookAuthenticationProvider),
 * sign out, start conversations with their participants' names and the guide stored in the
 * metadata, name a conversation after the other participants, and count or clear unread messages.
 * <p>
 * The client is made once, in onAppCreate (or by the first helper made before it); every helper
 * shares it, together with the authentication provider that the client only holds weakly.
 */
public class MessagingHelper {

    /**
     * Assigned only in ensureClient, and only while null, so every helper and screen talks to the
     * same client.
     */
    private static LayerClient layerClient;
    /**
     * Created in the same step as the client and registered as its authentication listener, so the
     * two are always set as a pair.
     */
    private static GuidebookAuthenticationProvider authenticationProvider;
    /**
     * Created on first use by getParticipantProvider, not together with the client.
     */
    private static GuidebookParticipantProvider participantProvider;

    private final Context context;

    public MessagingHelper(Context context) {
        // Prefers the application context, so the shared client is not created with an activity
        // context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Every construction makes sure the client exists, so the instance methods never see a
        // null client.
        ensureClient(this.context);
    }

    /**
     * Creates the client at start, and signs a user who was still signed in back in to Layer.
     */
    public static void onAppCreate(Application application) {
        // The provider builds its API, which AppStateUtil points at the API host only after this
        // call: the client is made once the application's start has run.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The client may already exist here if a helper was constructed earlier; in that case
            // it is reused.
            ensureClient(application);
            // Only a session still marked as signed in, with stored credentials, triggers a silent
            // re-authentication; otherwise the client stays signed out.
            if (SessionState.getInstance(application).isUserLoggedIn() && authenticationProvider.hasCredentials()) {
                layerClient.authenticate();
            }
        });
    }

    /**
     * Synchronized on the class, like getParticipantProvider, so two threads cannot each create a
     * client.
     */
    private static synchronized void ensureClient(Context context) {
        if (layerClient == null) {
            layerClient = LayerClient.newInstance(context, context.getString(R.string.layer_app_id));
            authenticationProvider = new GuidebookAuthenticationProvider(context);
            layerClient.registerAuthenticationListener(authenticationProvider);
        }
    }

    public LayerClient getLayerClient() {
        return layerClient;
    }

    public GuidebookAuthenticationProvider getAuthenticationProvider() {
        return authenticationProvider;
    }

    /**
     * The participants' names and avatars for the chat views, shared by all helpers.
     */
    public GuidebookParticipantProvider getParticipantProvider() {
        // The same class lock as ensureClient guards this lazy creation.
        synchronized (MessagingHelper.class) {
            if (participantProvider == null) {
                // initialize runs once, at creation; later calls return the same provider.
                participantProvider = new GuidebookParticipantProvider(context).initialize();
            }
            return participantProvider;
        }
    }

    /**
     * The image loader of the chat views (avatars and pictures by address).
     */
    public Picasso getPicasso() {
        // Called afresh each time; Picasso.with returns the shared instance for the context.
        return Picasso.with(context);
    }

    public void authenticate() {
        // The same flow without a callback, so neither success nor failure is reported.
        authenticate(null);
    }

    /**
     * Without a signed-in user the callback hears an error at once; an authenticated client
     * succeeds at once.
     */
    public void authenticate(LayerAuthenticationProvider.Callback callback) {
        User user = GlobalsUtil.CURRENT_USER;
        // Checks in order for a current user, a legacy id (which is compared below with Layer's
        // authenticated user id) and a live session.
        if (user == null || TextUtils.isEmpty(user.getIdLegacy()) || !SessionState.getInstance(context).isUserLoggedIn()) {
            if (callback != null) {
                callback.onError(authenticationProvider, "no signed-in user");
            }
            return;
        }
        // Already signed in as this user, so no new handshake is started.
        if (layerClient.isAuthenticated() && user.getIdLegacy().equals(layerClient.getAuthenticatedUserId())) {
            if (callback != null) {
                callback.onSuccess(authenticationProvider, layerClient.getAuthenticatedUserId());
            }
            return;
        }
        // Reached only when the client is signed in as a different id, so the old session ends
        // before the new credentials are set.
        if (layerClient.isAuthenticated()) {
            // another user was signed in to Layer
            layerClient.deauthenticate();
        }
        // The credentials and callback are placed on the provider before authenticate runs, so the
        // provider already holds them when the client's handshake reaches its registered listener.
        authenticationProvider
                .setCredentials(new GuidebookAuthenticationProvider.Credentials(context.getString(R.string.layer_app_id), user.getIdLegacy()))
                .setCallback(callback);
        layerClient.authenticate();
    }

    /**
     * Forgets the stored credentials, so a restart does not sign the old user back in.
     */
    public void deauthenticate() {
        // setCredentials returns the provider, so credentials and callback are both cleared in one
        // chain.
        authenticationProvider.setCredentials(null).setCallback(null);
        // Deauthenticating is skipped when the client is already signed out.
        if (layerClient.isAuthenticated()) {
            layerClient.deauthenticate();
        }
    }

    /**
     * A conversation between the given users (keyed by their ids), started from the current
     * guide. When one with the same participants exists, the exception carries it.
     */
    public Conversation createConversation(Map<String, User> participants) throws LayerConversationException {
        List<String> ids = new ArrayList<>();
        for (String id : participants.keySet()) {
            // The map keys are the participant ids, and the signed-in user's id is left out. For
            // example, keys me, a and b create a conversation with a and b.
            if (!id.equals(layerClient.getAuthenticatedUserId())) {
                ids.add(id);
            }
        }
        Conversation conversation = layerClient.newConversation(ids.toArray(new String[ids.size()]));
        // The current guide id is stored in the conversation before it is returned.
        return ConversationMetadataUtil.storeInitialGuideId(conversation, GlobalsUtil.GUIDE_ID);
    }

    /**
     * A conversation between the given participants again (e.g. after it was deleted).
     */
    public Conversation createConversation(List<GuidebookParticipant> participants) throws LayerConversationException {
        List<String> ids = new ArrayList<>();
        for (GuidebookParticipant participant : participants) {
            // Participants without an id are skipped, as is the signed-in user.
            if (participant.getId() != null && !participant.getId().equals(layerClient.getAuthenticatedUserId())) {
                ids.add(participant.getId());
            }
        }
        Conversation conversation = layerClient.newConversation(ids.toArray(new String[ids.size()]));
        return ConversationMetadataUtil.storeInitialGuideId(conversation, GlobalsUtil.GUIDE_ID);
    }

    /**
     * Stores the participants' names and avatars, and the current guide, in the conversation.
     */
    public static Conversation addMetadataToConversation(Conversation conversation, Map<String, User> participants) {
        conversation = ConversationMetadataUtil.storeParticipantData(conversation, participants);
        // Guide data is stored only for a positive guide id, while participant data is always
        // stored.
        if (GlobalsUtil.GUIDE_ID > 0) {
            conversation = ConversationMetadataUtil.storeConversationData(conversation, GlobalsUtil.GUIDE_ID);
        }
        return conversation;
    }

    /**
     * The other participants' names, as stored in the conversation, joined by commas.
     */
    public String getConversationTitle(Conversation conversation) {
        StringBuilder title = new StringBuilder();
        // A missing conversation or a missing participant list gives an empty title.
        if (conversation == null || conversation.getParticipants() == null) {
            return "";
        }
        String me = layerClient.getAuthenticatedUserId();
        for (String id : conversation.getParticipants()) {
            if (id.equals(me)) {
                continue;
            }
            ConversationMetadataUtil.UserMetadata user = ConversationMetadataUtil.retrieveParticipantData(context, conversation, id);
            // trim drops the joining space when one name part is empty. For example, Ann and Lee
            // give Ann Lee, while Bo with an empty last name gives Bo. Two others then join as Ann
            // Lee, Bo.
            String name = (user.firstName + " " + user.lastName).trim();
            if (title.length() > 0) {
                title.append(", ");
            }
            title.append(name);
        }
        return title.toString();
    }

    public void markConversationAsRead(Conversation conversation) {
        // There is nothing to mark without a conversation or a signed-in client, and isUnread
        // needs the signed-in id.
        if (conversation == null || !layerClient.isAuthenticated()) {
            return;
        }
        String me = layerClient.getAuthenticatedUserId();
        // Only messages that isUnread accepts are marked, so the user's own messages are left
        // alone.
        for (Message message : layerClient.getMessages(conversation)) {
            if (isUnread(message, me)) {
                message.markAsRead();
            }
        }
    }

    /**
     * Messages from others that the signed-in user has not read, over all conversations; 0 when
     * not signed in to Layer.
     */
    public int getUnreadMessageCount() {
        if (!layerClient.isAuthenticated()) {
            return 0;
        }
        String me = layerClient.getAuthenticatedUserId();
        int count = 0;
        // Walks every message of every conversation, so the cost grows with the whole message
        // store.
        for (Conversation conversation : layerClient.getConversations()) {
            for (Message message : layerClient.getMessages(conversation)) {
                if (isUnread(message, me)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean isUnread(Message message, String me) {
        // A message counts only when it has a sender, the sender is someone other than me, and its
        // status for me is not READ. me must be non-null, and both callers reach this only after
        // checking that the client is authenticated.
        return message.getSender() != null && !me.equals(message.getSender().getUserId())
                && message.getRecipientStatus(me) != Message.RecipientStatus.READ;
    }
}
