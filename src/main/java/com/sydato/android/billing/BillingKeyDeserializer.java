/*
 * A Gson deserializer that turns the registration response object into a BillingKey. It refuses a
 * response whose sdid or secret is absent or JSON null.
 */
package com.sydato.android.billing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads the key the server hands out when the device registers: {"sdid": ..., "secret": ...}.
 */
public class BillingKeyDeserializer implements JsonDeserializer<BillingKey> {

    @Override
    public BillingKey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws IllegalStateException when the element is not an object, such as
        // an array or a string.
        JsonObject object = json.getAsJsonObject();
        if (!object.has("sdid") || !object.has("secret")
                || object.get("sdid").isJsonNull() || object.get("secret").isJsonNull()) {
            throw new JsonParseException("A billing key needs an sdid and a secret.");
        }
        // getAsString also turns a number or a boolean into text; a nested object or array throws.
        return new BillingKey(object.get("sdid").getAsString(), object.get("secret").getAsString());
    }
}
