package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.local.TodoItemResource;
import com.sydato.android.controller.sync.local.TodoListResource;

import java.lang.reflect.Type;
import java.util.List;

public class TodoListResourceSerializer
        implements JsonDeserializer<TodoListResource>, JsonSerializer<TodoListResource> {

    public static final String DETAILS = "detail";
    public static final String ITEMS = "todos";

    @Override
    public JsonElement serialize(TodoListResource resource, Type type, JsonSerializationContext context) {
        TodoList list = resource.getList();
        TodoListDetails details = resource.getDetails();
        List<TodoItemResource> items = resource.getItems();

        JsonObject object = context.serialize(list).getAsJsonObject();
        JsonElement detailsElement = context.serialize(details);
        // Serialization passes the raw List class, so each element is written by the adapter for
        // its runtime type.
        Type todoItemResourceType = new TypeToken<List<TodoItemResource>>(){}.getRawType();
        JsonElement itemsElement = context.serialize(items, todoItemResourceType);
        object.add(DETAILS, detailsElement);
        object.add(ITEMS, itemsElement);
        return object;
    }

    @Override
    public TodoListResource deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = element.getAsJsonObject();

        TodoList list = context.deserialize(object, TodoList.class);
        TodoListDetails details = context.deserialize(object.get(DETAILS), TodoListDetails.class);
        // Details without their own id take the list's id, so {"id":"L","detail":{"title":"x"}}
        // gives details with id "L".
        if (details != null && details.getId() == null) {
            details.setId(list.getId());
        }

        Type todoItemResourceListType = new TypeToken<List<TodoItemResource>>(){}.getType();
        List<TodoItemResource> items = context.deserialize(object.get(ITEMS), todoItemResourceListType);
        if (items != null) for (TodoItemResource resource : items) {
            resource.getItem().setTodoListId(list.getId());
        }

        TodoListResource resource = new TodoListResource();
        resource.setList(list);
        resource.setDetails(details);
        resource.setItems(items);

        return resource;
    }
}
