package com.sydato.android.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Picks the concrete ErrorResponse subclass from the "code" field before Gson fills it in.
 */
public class ErrorResponseDeserializer implements JsonDeserializer<ErrorResponse> {
    @Override
    public ErrorResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws if the body is not an object or has no "code" field.
        int code = json.getAsJsonObject().get("code").getAsInt();
        // An unmapped code (such as 4) has no class of its own and is read as an unknown error.
        Class errorClass = ErrorResponse.getClassForCode(code);
        return (ErrorResponse) context.deserialize(json, errorClass != null ? errorClass : ErrorResponse.ErrorUnknown.class);
    }
}
