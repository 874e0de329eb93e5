/*
 * Deserializes a response whose "objects" array holds EventLimitedSync entries into a
 * ScheduleConnectionsResponse, handing each entry back to the Gson context.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.model.ScheduleConnectionsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScheduleConnectionsResponseDeserializer implements JsonDeserializer<ScheduleConnectionsResponse> {
    private static final String LIMITED_SCHEDULE = "objects";

    @Override
    public ScheduleConnectionsResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        ScheduleConnectionsResponse scheduleConnectionsResponse = new ScheduleConnectionsResponse();

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // Without the "objects" key the events are never set, so the response keeps whatever its
        // constructor gives them.
        if(jsonObject.has(LIMITED_SCHEDULE)) {
            // A present key whose value is not an array, including a JSON null, makes
            // getAsJsonArray throw ClassCastException.
            scheduleConnectionsResponse.setEvents(makeLimitedEvent(jsonObject.getAsJsonArray(LIMITED_SCHEDULE), context));
        }
        return scheduleConnectionsResponse;
    }

    /**
     * Builds a new list in array order with one element per entry; an empty array yields an empty
     * list.
     */
    private List<EventLimitedSync> makeLimitedEvent(JsonArray jsonLimitedEvents, JsonDeserializationContext context) {
        List<EventLimitedSync> eventLimitedSyncs = new ArrayList<>();

        for(JsonElement jsonElement : jsonLimitedEvents) {
            eventLimitedSyncs.add((EventLimitedSync) context.deserialize(jsonElement, EventLimitedSync.class));
        }

        return eventLimitedSyncs;
    }

}
