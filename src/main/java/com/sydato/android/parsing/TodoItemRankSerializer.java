package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItemRank;

import java.lang.reflect.Type;

public class TodoItemRankSerializer
        implements JsonDeserializer<TodoItemRank>, JsonSerializer<TodoItemRank> {

    public static final String TODO_ITEM_ID = "id";
    public static final String EDITED = "edited";
    public static final String RANK = "rank";

    @Override
    public JsonElement serialize(TodoItemRank rank, Type type, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        if (rank.getId() != null) {
            object.addProperty(TODO_ITEM_ID, rank.getId());
        }

        if (rank.getEdited() != null) {
            object.addProperty(EDITED, rank.getEdited());
        }

        if (rank.getRank() != null) {
            object.addProperty(RANK, rank.getRank());
        }

        return object;
    }

    @Override
    public TodoItemRank deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = element.getAsJsonObject();

        TodoItemRank rank = new TodoItemRank();
        // received is reset to 0 on every rank built from JSON.
        rank.setReceived(0L);

        if (object.has(TODO_ITEM_ID)) {
            // A present key holding JSON null makes getAsString throw, as no null check is made.
            rank.setId(object.get(TODO_ITEM_ID).getAsString());
        }

        if (object.has(EDITED)) {
            rank.setEdited(object.get(EDITED).getAsLong());
        }

        if (object.has(RANK)) {
            // getAsInt takes the int value of a number, so 2.7 becomes 2, and parses a string such
            // as "3".
            rank.setRank(object.get(RANK).getAsInt());
        }

        return rank;
    }
}
