package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoListDetails;

import java.lang.reflect.Type;

public class TodoListDetailsSerializer
        implements JsonDeserializer<TodoListDetails>, JsonSerializer<TodoListDetails> {

    public static final String ID = "id";
    public static final String EDITED = "edited";
    public static final String TITLE = "title";

    @Override
    public JsonElement serialize(TodoListDetails details, Type type, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        // A details object with every field null serializes as {}.
        if (details.getId() != null) {
            object.addProperty(ID, details.getId());
        }

        if (details.getEdited() != null) {
            object.addProperty(EDITED, details.getEdited());
        }

        if (details.getTitle() != null) {
            object.addProperty(TITLE, details.getTitle());
        }

        return object;
    }

    @Override
    public TodoListDetails deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = element.getAsJsonObject();

        TodoListDetails details = new TodoListDetails();
        // received is reset to 0 for every details object built here, regardless of the JSON.
        details.setReceived(0L);

        if (object.has(ID)) {
            details.setId(object.get(ID).getAsString());
        }

        if (object.has(EDITED)) {
            // getAsLong takes the long value of a number, so 1.9 becomes 1, and parses a numeric
            // string.
            details.setEdited(object.get(EDITED).getAsLong());
        }

        if (object.has(TITLE)) {
            details.setTitle(object.get(TITLE).getAsString());
        }

        return details;
    }
}
