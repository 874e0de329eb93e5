package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItem;

import java.lang.reflect.Type;

public class TodoItemSerializer
        implements JsonDeserializer<TodoItem>, JsonSerializer<TodoItem> {

    public static final String ID = "id";
    public static final String TODO_LIST_ID = "todo_list_id";
    public static final String EDITED = "edited";
    public static final String HIDDEN = "hidden";

    @Override
    public JsonElement serialize(TodoItem item, Type type, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        if (item.getId() != null) {
            object.addProperty(ID, item.getId());
        }

        if (item.getTodoListId() != null) {
            object.addProperty(TODO_LIST_ID, item.getTodoListId());
        }

        if (item.getEdited() != null) {
            object.addProperty(EDITED, item.getEdited());
        }

        if (item.getHidden() != null) {
            object.addProperty(HIDDEN, item.getHidden());
        }

        return object;
    }

    @Override
    public TodoItem deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = element.getAsJsonObject();

        TodoItem item = new TodoItem();
        // received is set to 0 on every item built here.
        item.setReceived(0L);

        // apply required fields
        item.setId(object.get(ID).getAsString());

        if (object.has(TODO_LIST_ID)) {
            // getAsString also accepts a numeric list id, so 12 becomes "12".
            item.setTodoListId(object.get(TODO_LIST_ID).getAsString());
        }

        if (object.has(EDITED)) {
            item.setEdited(object.get(EDITED).getAsLong());
        }

        if (object.has(HIDDEN)) {
            // A string value is parsed with Boolean.parseBoolean, so anything but "true" in any
            // case gives false.
            item.setHidden(object.get(HIDDEN).getAsBoolean());
        }

        return item;
    }
}
