package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.controller.sync.local.TodoItemResource;

import java.lang.reflect.Type;

public class TodoItemResourceSerializer
        implements JsonDeserializer<TodoItemResource>, JsonSerializer<TodoItemResource> {

    public static final String CONTENT = "content";
    public static final String RANK = "rank";

    @Override
    public JsonElement serialize(TodoItemResource resource, Type type, JsonSerializationContext context) {
        TodoItem item = resource.getItem();
        TodoItemContent content = resource.getContent();
        TodoItemRank rank = resource.getRank();

        // The item must serialize to a JSON object, since getAsJsonObject is called on the result
        // before the nested parts are added to it.
        JsonObject object = context.serialize(item).getAsJsonObject();
        JsonElement contentElement = context.serialize(content);
        JsonElement rankElement = context.serialize(rank);
        object.add(CONTENT, contentElement);
        object.add(RANK, rankElement);
        return object;
    }

    @Override
    public TodoItemResource deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = element.getAsJsonObject();

        // The whole object, nested parts included, is deserialized as the item.
        TodoItem item = context.deserialize(object, TodoItem.class);
        TodoItemContent content = context.deserialize(object.get(CONTENT), TodoItemContent.class);
        // A missing "content" key gives null content; otherwise, for
        // {"id":"a","content":{"title":"x"}} the content gets id "a".
        if (content != null && content.getId() == null) {
            content.setId(item.getId());
        }

        TodoItemRank rank = context.deserialize(object.get(RANK), TodoItemRank.class);
        if (rank != null && rank.getId() == null) {
            rank.setId(item.getId());
        }

        TodoItemResource resource = new TodoItemResource();
        resource.setItem(item);
        resource.setContent(content);
        resource.setRank(rank);

        return resource;
    }
}
