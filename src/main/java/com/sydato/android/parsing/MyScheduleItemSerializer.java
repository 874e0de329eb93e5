/*
 * Converts MyScheduleItem to and from a flat Gson JSON object, with both directions using the same
 * eight keys. Deserializing needs event_id, which becomes the item's own id, resets received to 0,
 * and copies every other key that is present. Serializing writes the id unconditionally and each
 * other field only when it is non-null, and never writes received.
 */
package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.MyScheduleItem;

import java.lang.reflect.Type;

public class MyScheduleItemSerializer implements JsonDeserializer<MyScheduleItem>,
        JsonSerializer<MyScheduleItem> {
    public static final String ID = "event_id";
    public static final String GUIDE_ID = "guide_id";
    public static final String PRIOR = "prior";
    public static final String EDITED = "edited";
    public static final String HIDDEN = "hidden";
    public static final String PRODUCT_IDENTIFIER = "product_identifier";
    public static final String STATUS = "status";
    public static final String SOURCE = "source";

    @Override
    public MyScheduleItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject json = jsonElement.getAsJsonObject();
        MyScheduleItem scheduleItem = new MyScheduleItem();

        // Received is not among the keys, so every parsed item starts at 0.
        scheduleItem.setReceived(0L);
        // event_id is required: a missing key makes get return null and getAsLong throw
        // NullPointerException.
        scheduleItem.setId(json.get(ID).getAsLong());
        if (json.has(GUIDE_ID)) {
            scheduleItem.setGuideId(json.get(GUIDE_ID).getAsInt());
        }

        if (json.has(PRIOR)) {
            scheduleItem.setPrior(json.get(PRIOR).getAsLong());
        }

        if (json.has(EDITED)) {
            scheduleItem.setEdited(json.get(EDITED).getAsLong());
        }

        if (json.has(HIDDEN)) {
            scheduleItem.setHidden(json.get(HIDDEN).getAsBoolean());
        }

        if (json.has(PRODUCT_IDENTIFIER)) {
            scheduleItem.setProductIdentifier(json.get(PRODUCT_IDENTIFIER).getAsString());
        }

        if (json.has(STATUS)) {
            scheduleItem.setStatus(json.get(STATUS).getAsInt());
        }

        if (json.has(SOURCE)) {
            // Source alone accepts an explicit JSON null and stores it as null, since getAsInt on
            // a JsonNull throws; a number such as 2 is boxed as usual.
            Integer source = !(json.get(SOURCE) instanceof JsonNull) ? Integer.valueOf(json.get(SOURCE).getAsInt()) : null;
            scheduleItem.setSource(source);
        }

        return scheduleItem;
    }

    @Override
    public JsonElement serialize(MyScheduleItem myScheduleItem, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        // The id carries no null check, unlike the fields after it.
        json.addProperty(ID, myScheduleItem.getId());
        if (myScheduleItem.getGuideId() != null) {
            json.addProperty(GUIDE_ID, myScheduleItem.getGuideId());
        }
        if (myScheduleItem.getPrior() != null) {
            json.addProperty(PRIOR, myScheduleItem.getPrior());
        }
        if (myScheduleItem.getEdited() != null) {
            json.addProperty(EDITED, myScheduleItem.getEdited());
        }
        if (myScheduleItem.getHidden() != null) {
            json.addProperty(HIDDEN, myScheduleItem.getHidden());
        }
        if (myScheduleItem.getProductIdentifier() != null) {
            json.addProperty(PRODUCT_IDENTIFIER, myScheduleItem.getProductIdentifier());
        }
        if (myScheduleItem.getStatus() != null) {
            json.addProperty(STATUS, myScheduleItem.getStatus());
        }
        // A null source is left out rather than written as JSON null, so deserialize leaves the
        // source of a fresh item untouched.
        if (myScheduleItem.getSource() != null) {
            json.addProperty(SOURCE, myScheduleItem.getSource());
        }
        return json;
    }
}
