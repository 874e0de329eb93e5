package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoList;

import java.lang.reflect.Type;

public class TodoListSerializer implements JsonDeserializer<TodoList>, JsonSerializer<TodoList> {
    public static final String ID = "todo_list_id";
    public static final String EDITED = "edited";
    public static final String HIDDEN = "hidden";

    @Override
    public TodoList deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        TodoList todoList = new TodoList();
        // The received value never comes from the JSON, so each parsed list starts at 0.
        todoList.setReceived(0L);
        todoList.setId(jsonObject.get(ID).getAsString());

        if (jsonObject.has(EDITED)) {
            todoList.setEdited(jsonObject.get(EDITED).getAsLong());
        }

        if (jsonObject.has(HIDDEN)) {
            todoList.setHidden(jsonObject.get(HIDDEN).getAsBoolean());
        }

        return todoList;
    }

    @Override
    public JsonElement serialize(TodoList src, Type typeOfSrc, JsonSerializationContext context) {
        // Received is not written, so a serialized list read back gets 0 for it from deserialize.
        JsonObject result = new JsonObject();

        if (src.getId() != null) {
            result.addProperty(ID, src.getId());
        }

        if (src.getEdited() != null) {
            result.addProperty(EDITED, src.getEdited());
        }

        if (src.getHidden() != null) {
            result.addProperty(HIDDEN, src.getHidden());
        }

        return result;
    }
}
