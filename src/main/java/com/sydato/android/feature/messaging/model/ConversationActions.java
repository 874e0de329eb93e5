/*
 * Offers a three-item action menu for one conversation (delete, mark read, and block or unblock)
 * and runs the item chosen by its index. getActions builds the labels and records the participant
 * that the block toggle targets. performAction must therefore follow getActions, or the toggle
 * uses whatever userId already holds. Blocking is done by adding or removing a Layer BLOCK policy
 * on messages sent by that user.
 */
package com.sydato.android.feature.messaging.model;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.policy.Policy;

import java.util.ArrayList;
import java.util.List;

public class ConversationActions {

    /**
     * The three indices match the order in which getActions adds the labels: delete at 0, mark
     * read at 1, block or unblock at 2.
     */
    private static final int ACTION_MARK_READ = 1;
    private static final int ACTION_TOGGLE_BLOCK = 2;
    private static final int ACTION_DELETE = 0;
    private final Context context;
    private final Conversation conversation;
    private final LayerClient layerClient;
    private MessagingHelper mMessagingHelper;

    private List<String> actions = new ArrayList<>();
    private String userId = "";

    public ConversationActions(Context context, Conversation conversation) {
        this.context = context;
        this.conversation = conversation;

        mMessagingHelper = new MessagingHelper(context);
        layerClient = mMessagingHelper.getLayerClient();

    }

    public void performAction(int selectedIndex) {

        switch (selectedIndex) {
            case ACTION_DELETE:
                // Deletes the conversation for every participant, not only locally.
                conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
                break;

            case ACTION_MARK_READ:
                mMessagingHelper.markConversationAsRead(conversation);
                break;

            case ACTION_TOGGLE_BLOCK:
                toggleBlock(userId);
                break;
        }

    }

    public List<String> getActions() {
        actions = new ArrayList<>();
        actions.add(context.getString(R.string.DELETE));
        actions.add(context.getString(R.string.MARK_READ));

        // the block action targets the last participant other than the current user
        for (String userId : getParticipants()) {
            this.userId = userId;
        }
        actions.add(isBlocked(userId) ? context.getString(R.string.UNBLOCK) : context.getString(R.string.BLOCK));

        return actions;
    }

    /**
     * Returns a copy of the participant ids without the signed-in user, so removing from it leaves
     * the conversation untouched. A null conversation yields an empty list.
     */
    private List<String> getParticipants() {
        if (conversation != null) {
            ArrayList<String> participants = new ArrayList<>(conversation.getParticipants());
            participants.remove(layerClient.getAuthenticatedUserId());
            return participants;
        } else {
            return new ArrayList<>();
        }
    }

    private void block(String userId) {
        layerClient.addPolicy(Policy.builder(Policy.PolicyType.BLOCK)
                .sentByUserId(userId)
                .build());
    }

    private void unblock(String userId) {
        layerClient.removePolicy(Policy.builder(Policy.PolicyType.BLOCK)
                .sentByUserId(userId)
                .build());
    }

    /**
     * The current policy state decides the direction, so a second toggle undoes the first.
     */
    private void toggleBlock(String userId) {
        if (isBlocked(userId)) {
            unblock(userId);
        } else {
            block(userId);
        }
    }

    /**
     * Builds a fresh BLOCK policy for the sender and checks whether the client's policy list
     * contains an equal one.
     */
    private boolean isBlocked(String userId) {
        return layerClient.getPolicies().contains(Policy.builder(Policy.PolicyType.BLOCK)
                .sentByUserId(userId)
                .build());
    }
}
