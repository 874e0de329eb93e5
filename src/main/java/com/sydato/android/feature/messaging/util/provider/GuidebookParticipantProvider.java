/*
 * Supplies chat participants from an in-memory map keyed by id, with every read and write of that
 * map synchronized on the map itself. initialize calls load and then fetchParticipants.
 * getParticipant(id) and getMatchingParticipants read the cache. The conversation-aware overload
 * instead rebuilds a participant from the conversation's metadata on each call, and
 * getParticipants runs it for every id in the conversation. Lookup misses call fetchParticipants,
 * which is gated by the fetching flag. setParticipants merges entries into the map and notifies
 * the registered listeners of the ids that were new.
 */
package com.sydato.android.feature.messaging.util.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sydato.android.feature.messaging.model.GuidebookParticipant;
import com.sydato.android.feature.messaging.util.ConversationMetadataUtil;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.util.LocaleUtil;
import com.layer.atlas.provider.Participant;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.messaging.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class GuidebookParticipantProvider implements ParticipantProvider {
    private final Context context;
    /**
     * A concurrent queue lets alertParticipantsUpdated iterate while listeners are added or
     * removed, without a ConcurrentModificationException.
     */
    private final Queue<ParticipantListener> participantListeners = new ConcurrentLinkedQueue<ParticipantListener>();
    /**
     * A plain HashMap is not thread-safe, so each access sits inside synchronized
     * (participantMap).
     */
    private final Map<String, GuidebookParticipant> participantMap = new HashMap<String, GuidebookParticipant>();
    /**
     * compareAndSet lets only the caller that flips this from false to true start the background
     * task.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);


    public GuidebookParticipantProvider(Context context) {
        // Holds the application context so the provider does not reference a short-lived activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns this, so construction and initialization can be chained.
     */
    public GuidebookParticipantProvider initialize() {
        load();
        fetchParticipants();

        return this;
    }

    @Override
    public Map<String, Participant> getMatchingParticipants(String filter, Map<String, Participant> result) {
        // A caller-supplied map is updated in place and returned; a null one is replaced by a new
        // map.
        if (result == null) { result = new HashMap<String, Participant>(); }

        synchronized (participantMap) {
            // A null filter copies every cached participant into result.
            if (filter == null) {
                result.putAll(participantMap);
            } else {
                for (GuidebookParticipant participant : participantMap.values()) {
                    // Only the name is lowercased, so filter "an" matches "Anna" while "An"
                    // matches nobody. Participants with a null name never match.
                    boolean matchesQuery = ((participant.getName() != null) && participant.getName().toLowerCase().contains(filter));

                    if (matchesQuery) {
                        result.put(participant.getId(), participant);
                    } else {
                        // Non-matches are removed from result, so a map reused across searches
                        // keeps only current matches among cached ids. Ids not in the cache are
                        // left as they were.
                        result.remove(participant.getId());
                    }
                }
            }

            return result;
        }
    }

    @Override
    public Participant getParticipant(String id) {
        GuidebookParticipant participant = null;

        synchronized (participantMap) {
            participant = participantMap.get(id);

            // A miss returns null now and asks for a fetch, so a later call may find the
            // participant.
            if (participant == null) {
                fetchParticipants();
            }

            return participant;
        }
    }

    /**
     * Does not read or fill participantMap; each call builds a new object from the conversation's
     * metadata, or returns null when that metadata has no entry for the id.
     */
    public Participant getParticipant(String id, Conversation conversation) {
        GuidebookParticipant participant = null;

        synchronized (participantMap) {
            ConversationMetadataUtil.UserMetadata participantData = ConversationMetadataUtil.retrieveParticipantData(context, conversation, id);

            if (participantData != null) {
                participant = new GuidebookParticipant();
                participant.setId(id);
                participant.setFirstName(participantData.firstName);
                participant.setLastName(participantData.lastName);
                // LocaleUtil orders the first and last names into the display name; an empty or
                // null avatar string gives a null avatar Uri.
                participant.setName(LocaleUtil.getName(context, participantData.firstName, participantData.lastName));
                participant.setAvatarUrl(!TextUtils.isEmpty(participantData.avatar) ? Uri.parse(participantData.avatar) : null);
            }

            if (participant == null) {
                fetchParticipants();
            }

            return participant;
        }
    }

    /**
     * Behaves exactly like getParticipants(conversation) and includes the logged-in user.
     */
    public List<GuidebookParticipant> getParticipantsMap(Conversation conversation) {
        return getParticipants(conversation, false);
    }

    public List<GuidebookParticipant> getParticipants(Conversation conversation) {
        return getParticipants(conversation, false);
    }

    /**
     * Keeps the conversation's id order and skips ids with no metadata.
     */
    public List<GuidebookParticipant> getParticipants(Conversation conversation, boolean excludeLoggedInUser) {
        List<GuidebookParticipant> participants = new ArrayList<>();

        List<String> participantIds = conversation.getParticipants();

        MessagingHelper messageHelper = new MessagingHelper(context);
        String authenticatedUserId = messageHelper.getLayerClient().getAuthenticatedUserId();

        if (participantIds == null || participantIds.isEmpty()) {
            return participants;
        }

        for (String participantId: participantIds) {
            // When excluding, a missing authenticated id skips everyone. For example, ids
            // ["a","b"] with authenticated "a" give only "b", but with no authenticated id they
            // give an empty list.
            if (excludeLoggedInUser && (TextUtils.isEmpty(authenticatedUserId) || authenticatedUserId.equals(participantId))) {
                continue;
            }

            Participant participant = getParticipant(participantId, conversation);

            if (participant != null && participant instanceof GuidebookParticipant) {
                participants.add((GuidebookParticipant) participant);
            }
        }

        return participants;
    }

    /**
     * Only ids not seen before are reported. A map holding {a} that receives {a, b} replaces a
     * silently and reports [b].
     */
    private GuidebookParticipantProvider setParticipants(Collection<GuidebookParticipant> newParticipants) {
        List<String> updatedParticipantIds = new ArrayList<String>(newParticipants.size());
        synchronized (participantMap) {
            for (GuidebookParticipant newParticipant : newParticipants) {
                String newParticipantIdentifier = newParticipant.getId();
                if (!participantMap.containsKey(newParticipantIdentifier)) {
                    updatedParticipantIds.add(newParticipantIdentifier);
                }
                participantMap.put(newParticipantIdentifier, newParticipant);
            }
            save();
        }
        // Listeners are called after the map lock is released, so their work does not block other
        // threads reading the map.
        alertParticipantsUpdated(updatedParticipantIds);
        return this;
    }

    private boolean load() {
        synchronized (participantMap) {
            // Load from SharedPreferences
            SharedPreferences prefs = context.getSharedPreferences("participants", Context.MODE_PRIVATE);
            String json = prefs.getString("json", null);
            // With no stored "json" entry, nothing is loaded and false is returned.
            if (json == null) {
                return false;
            }

            try {
                ArrayList<GuidebookParticipant> result = new ArrayList<GuidebookParticipant>();
                for (GuidebookParticipant participant : result) {
                    participantMap.put(participant.getId(), participant);
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    private boolean save() {
        synchronized (participantMap) {
            return true;
        }
    }

    private GuidebookParticipantProvider fetchParticipants() {
        if (fetching.compareAndSet(false, true)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute();
        }
        return this;
    }

    private GuidebookParticipantProvider registerParticipantListener(ParticipantListener listener) {
        // Adding a listener that is already present has no effect, so it is notified once per
        // update.
        if (!participantListeners.contains(listener)) {
            participantListeners.add(listener);
        }
        return this;
    }

    private GuidebookParticipantProvider unregisterParticipantListener(ParticipantListener listener) {
        participantListeners.remove(listener);
        return this;
    }

    private void alertParticipantsUpdated(Collection<String> updatedParticipantIds) {
        // Every listener receives the same collection of new ids.
        for (ParticipantListener participantListener : participantListeners) {
            participantListener.onParticipantsUpdated(this, updatedParticipantIds);
        }
    }

    public interface ParticipantListener {
        void onParticipantsUpdated(GuidebookParticipantProvider participantProvider, Collection<String> updatedParticipantIds);
    }
}
