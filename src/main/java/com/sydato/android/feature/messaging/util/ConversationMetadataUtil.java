/*
 * Keeps participant profiles and guide ids inside a conversation's metadata and reads them back as
 * plain value objects. Participant data is stored under each user id as a nested map of firstName,
 * lastName and avatar. Guide data sits under the key "conversationMetadata": guideIds holds ids as
 * map keys, and guide_id_initiated holds one id as a string. The readers return empty strings, an
 * empty set or an UNKNOWN name in place of missing data, so callers do not need to check for null.
 */
package com.sydato.android.feature.messaging.util;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Metadata;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConversationMetadataUtil {
    public static Conversation storeParticipantData(Conversation conversation,  Map<String, User> userById) {
        // A null conversation, or a null or empty map, returns the input without writing anything.
        if (conversation == null) return conversation;
        if ((userById == null) || userById.isEmpty()) return conversation;

        Metadata participantListMetadata = Metadata.newInstance();
        for (Map.Entry<String, User> entry : userById.entrySet()) {
            User user = entry.getValue();
            // Null users are skipped, so their ids get no entry.
            if (user == null) continue;

            Metadata userMetadata = Metadata.newInstance();
            userMetadata.put("firstName", user.getFirstName());
            userMetadata.put("lastName", user.getLastName());
            // An absent avatar is stored as "" rather than null.
            userMetadata.put("avatar", !TextUtils.isEmpty(user.getAvatar()) ? user.getAvatar() : "");
            participantListMetadata.put(entry.getKey(), userMetadata);
        }
        conversation.putMetadata(participantListMetadata, true);

        return conversation;
    }

    public static UserMetadata retrieveParticipantData(Context context, Conversation conversation, String participantId) {
        // The four checks cover an empty id, no conversation, no metadata and an unlisted
        // participant, and each yields the UNKNOWN first name with an empty last name and avatar.
        if (TextUtils.isEmpty(participantId)) return new UserMetadata(context.getString(R.string.UNKNOWN), "", "");
        if (conversation == null) return new UserMetadata(context.getString(R.string.UNKNOWN), "", "");
        if (conversation.getMetadata() == null) return new UserMetadata(context.getString(R.string.UNKNOWN), "", "");
        if (!conversation.getMetadata().containsKey(participantId)) return new UserMetadata(context.getString(R.string.UNKNOWN), "", "");

        // The value under a participant id is taken to be the nested map that storeParticipantData
        // writes.
        return new UserMetadata((Metadata) conversation.getMetadata().get(participantId));
    }

    public static class UserMetadata {
        public final String firstName;
        public final String lastName;
        public final String avatar;

        private UserMetadata(String firstName, String lastName, String avatar) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.avatar = avatar;
        }

        /**
         * Each field falls back to "" when its key is missing or does not hold a String.
         */
        private UserMetadata(Metadata metadata) {
            this.firstName = getStringFromMetadata(metadata, "firstName");
            this.lastName = getStringFromMetadata(metadata, "lastName");
            this.avatar = getStringFromMetadata(metadata, "avatar");
        }
    }

    public static Conversation storeInitialGuideId(Conversation conversation, long guideId) {
        if (conversation == null) return conversation;

        Metadata conversationDataMetadata = Metadata.newInstance();
        // Guide id 42 is stored as conversationMetadata.guide_id_initiated = "42".
        conversationDataMetadata.put("guide_id_initiated", String.valueOf(guideId));
        Metadata privateMetadata = Metadata.newInstance();
        privateMetadata.put("conversationMetadata", conversationDataMetadata);
        conversation.putMetadata(privateMetadata, true);

        return conversation;
    }

    public static Conversation storeConversationData(Conversation conversation, long guideId) {
        if (conversation == null) return conversation;

        Metadata guideIdListMetadata = Metadata.newInstance();
        // The ids are the keys and the values are empty, so the map works as a set: guide id 42 is
        // written as conversationMetadata.guideIds = {"42": ""}.
        guideIdListMetadata.put(String.valueOf(guideId), "");
        Metadata conversationDataMetadata = Metadata.newInstance();
        conversationDataMetadata.put("guideIds", guideIdListMetadata);
        Metadata privateMetadata = Metadata.newInstance();
        privateMetadata.put("conversationMetadata", conversationDataMetadata);
        conversation.putMetadata(privateMetadata, true);

        return conversation;
    }

    public static ConversationMetadata retrieveConversationData(Conversation conversation) {
        Metadata conversationMetadata;
        if ((conversation != null) && (conversation.getMetadata() != null)) {
           // When the key is missing this may be null, which the ConversationMetadata constructor
           // accepts.
           conversationMetadata = (Metadata) conversation.getMetadata().get("conversationMetadata");
        } else {
           conversationMetadata = Metadata.newInstance();
        }

        return new ConversationMetadata(conversationMetadata);
    }

    public static class ConversationMetadata {
        private Set<String> guideIds;
        private String guideIdInitiated;

        private ConversationMetadata(Metadata conversationMetadata) {
            // With a null section both fields stay null; a section without guide_id_initiated
            // gives "".
            if (conversationMetadata != null) {
                if (conversationMetadata.containsKey("guideIds")) {
                    guideIds = new HashSet<>();
                    Metadata guideIdsMetadata  = (Metadata) conversationMetadata.get("guideIds");
                    for (String key : guideIdsMetadata.keySet()) {
                        guideIds.add(key);
                    }
                }
                guideIdInitiated = getStringFromMetadata(conversationMetadata, "guide_id_initiated");
            }
        }

        public Set<String> getGuideIds() {
            // A fresh empty set is returned when no ids were stored, so changes a caller makes to
            // it are not kept anywhere.
            return guideIds != null ? guideIds : new HashSet<String>();
        }

        public String getGuideIdInitiated() {
             return guideIdInitiated;
        }
    }

    private static String getStringFromMetadata(Metadata metadata, String key) {
        // Returns "" for a null map, a missing key or a value of another type.
        return (metadata != null) && metadata.containsKey(key) &&
                (metadata.get(key) instanceof String) ? (String) metadata.get(key) : "";
    }
}
