/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: the app's source of participants (names) for user ids.
 */
package com.layer.atlas.provider;

import java.util.Map;

public interface ParticipantProvider {
    /** Participants whose name matches the filter (all when it is null), put into result. */
    Map<String, Participant> getMatchingParticipants(String filter, Map<String, Participant> result);

    /** The participant with this id, or null when it is not known (yet). */
    Participant getParticipant(String userId);
}
