/*
 * Reports analytics for a sent chat message and keeps the conversation's guide metadata up to date
 * along the way. trackChatSent first emits ConversationStarted when the conversation has no
 * messages yet, then builds ChatSent and reads the guide metadata once. It adds the current global
 * guide id to the stored set, fills in the originating guide if none is stored, and attaches
 * origin and organization ids when they are positive.
 */
package com.sydato.android.feature.messaging.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MessagingAnalytics {

    public static void trackChatSent(Context context, Conversation conversation, Message message, String contextOrigin) {
        MessagingHelper messagingHelper = new MessagingHelper(context);
        if (messagingHelper.getLayerClient().isAuthenticated()) {
            List<Message> messages = messagingHelper.getLayerClient().getMessages(conversation);
            // An empty message list is treated as the start of the conversation; the check only
            // runs while the client is authenticated.
            if (messages.isEmpty()) {
                trackConversationStarted(conversation, GlobalsUtil.GUIDE_ID, contextOrigin, messagingHelper);
            }
        }

        TrackerEvent chatSent = new TrackerEventBuilder()
            .setEvent("ChatSent")
            .addProperty("target_user_id", getTargetUserId(messagingHelper, conversation))
            .addProperty("layer_conversation_id", conversation.getId().getLastPathSegment())
            .addProperty("chat_length", getMessageLength(message))
            .addProperty("guide_id", (GlobalsUtil.GUIDE_ID > 0L) ? GlobalsUtil.GUIDE_ID : -1L)
            .addProperty("context", contextOrigin)
            .build();

        // Record guide context
        ConversationMetadataUtil.ConversationMetadata metadata = ConversationMetadataUtil.retrieveConversationData(conversation);
        Set<String> guideIds = metadata.getGuideIds();
        // The set was read before any write in this call, so an id is added only when it is
        // positive and not yet recorded.
        if ((GlobalsUtil.GUIDE_ID > 0) && !guideIds.contains(String.valueOf(GlobalsUtil.GUIDE_ID))) {
            ConversationMetadataUtil.storeConversationData(conversation, GlobalsUtil.GUIDE_ID);
        }

        // Record origin of conversation
        long originGuideId=0L;
        try {
            // A missing value keeps 0, and an unparsable one lands in the empty catch and also
            // leaves 0.
            if (!TextUtils.isEmpty(metadata.getGuideIdInitiated())) originGuideId = Long.valueOf(metadata.getGuideIdInitiated());
        } catch (NumberFormatException e) {
        }
        // With no valid stored origin, the current guide id becomes the origin and is written
        // back, even when it is not positive.
        if (originGuideId <= 0L) {
            originGuideId = GlobalsUtil.GUIDE_ID;
            ConversationMetadataUtil.storeInitialGuideId(conversation, originGuideId);
        }
        // Only a positive origin id is reported.
        if (originGuideId > 0L) chatSent.addProperty("origin_guide_id", originGuideId);

        // Add org id, if we have one
        if (GlobalsUtil.GUIDE_OWNER_ID > 0L) chatSent.addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID);

        AnalyticsTrackerUtil.trackEvent(chatSent);
    }

    // private methods

    private static void trackConversationStarted(
        Conversation conversation,
        long guideContext,
        String context,
        MessagingHelper messagingHelper
    ) {
        TrackerEvent conversationStarted = new TrackerEventBuilder()
            .setEvent("ConversationStarted")
            .addProperty("target_user_id", getTargetUserId(messagingHelper, conversation))
            .addProperty("layer_conversation_id", conversation.getId().getLastPathSegment())
            .addProperty("context", context)
            .build();

        if (guideContext > 0L) {
            conversationStarted.addProperty("guide_id", guideContext);
        }

        AnalyticsTrackerUtil.trackEvent(conversationStarted, GlobalsUtil.GUIDE_OWNER_ID);
    }

    private static int getMessageLength(Message message) {
        StringBuilder messageText = new StringBuilder();
        for (MessagePart messagePart : message.getMessageParts()) {
            if ("text/plain".equals(messagePart.getMimeType())) {
                // The bytes are decoded with the platform's default charset and all text/plain
                // parts are joined, so parts "hi" and "there" give a length of 7 characters.
                messageText.append(new String(messagePart.getData()));
            }
        }
        return messageText.length();
    }

    private static String getTargetUserId(MessagingHelper messagingHelper, Conversation conversation) {
        List<String> participants = new ArrayList<>(conversation.getParticipants());
        // The signed-in user is removed from a copy, and the first remaining participant in the
        // collection's order becomes the target; "" when nobody else is left.
        participants.remove(messagingHelper.getLayerClient().getAuthenticatedUserId());
        String targetUserId = "";
        if(!participants.isEmpty()) {
            targetUserId = participants.get(0);
        }
        return targetUserId;
    }
}
