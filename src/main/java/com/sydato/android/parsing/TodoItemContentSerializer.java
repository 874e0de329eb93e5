package com.sydato.android.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.TodoItemContent;

import java.lang.reflect.Type;

public class TodoItemContentSerializer
        implements JsonDeserializer<TodoItemContent>, JsonSerializer<TodoItemContent> {

    public static final String TODO_ITEM_ID = "id";
    public static final String EDITED = "edited";
    public static final String TITLE = "title";
    public static final String COMPLETED = "completed";
    public static final String ATTACHMENT_NAME = "attachment_name";
    public static final String ATTACHMENT_URL = "attachment_url";

    @Override
    public JsonElement serialize(TodoItemContent content, Type type, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        if (content.getId() != null) {
            object.addProperty(TODO_ITEM_ID, content.getId());
        }

        if (content.getEdited() != null) {
            object.addProperty(EDITED, content.getEdited());
        }

        if (content.getTitle() != null) {
            object.addProperty(TITLE, content.getTitle());
        }

        if (content.getCompleted() != null) {
            object.addProperty(COMPLETED, content.getCompleted());
        }

        if (content.getAttachmentName() != null) {
            object.addProperty(ATTACHMENT_NAME, content.getAttachmentName());
        }

        if (content.getAttachmentUrl() != null) {
            object.addProperty(ATTACHMENT_URL, content.getAttachmentUrl());
        }

        return object;
    }

    @Override
    public TodoItemContent deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = element.getAsJsonObject();

        TodoItemContent content = new TodoItemContent();
        // received is always 0 on an object built here, whatever the JSON holds.
        content.setReceived(0L);

        if (object.has(TODO_ITEM_ID)) {
            // These four keys are read without a null check, unlike the attachment keys below, so
            // a present key is expected to hold a primitive; getAsString also turns a numeric id
            // such as 7 into "7".
            content.setId(object.get(TODO_ITEM_ID).getAsString());
        }

        if (object.has(EDITED)) {
            // getAsLong parses a numeric string as well, so "edited": "1500" gives 1500.
            content.setEdited(object.get(EDITED).getAsLong());
        }

        if (object.has(TITLE)) {
            content.setTitle(object.get(TITLE).getAsString());
        }

        if (object.has(COMPLETED)) {
            // getAsBoolean on a non-boolean primitive parses its string, so "yes" gives false.
            content.setCompleted(object.get(COMPLETED).getAsBoolean());
        }

        // attachments are optional
        if (object.has(ATTACHMENT_NAME) && !object.get(ATTACHMENT_NAME).isJsonNull()) {
            content.setAttachmentName(object.get(ATTACHMENT_NAME).getAsString());
        }

        // A JSON null here is treated like a missing key and leaves the url unset.
        if (object.has(ATTACHMENT_URL) && !object.get(ATTACHMENT_URL).isJsonNull()) {
            content.setAttachmentUrl(object.get(ATTACHMENT_URL).getAsString());
        }

        return content;
    }
}
