/*
 * Describes a request as an optional type, guide id and greeting, and converts it to and from
 * JSON. A single Gson instance registers one adapter that does both directions, so parse and
 * toString share the same key names. Fields missing from the JSON stay null, and null or empty
 * values are left out when writing.
 */
package com.sydato.android.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RequestInfo {

    public enum TYPE {

        PUT("put"),
        EDIT("edit"),
        DELETE("delete");

        private final String name;

        TYPE(String name) {
            this.name = name;
        }

        /**
         * Matches the exact lowercase name, case-sensitively. Any other string, including null,
         * returns null rather than throwing.
         */
        public static TYPE get(String name) {
            return
                    PUT.name.equals(name) ?
                            PUT :
                            DELETE.name.equals(name) ?
                                    DELETE :
                                    EDIT.name.equals(name) ?
                                            EDIT :
                                            null;
        }

        /**
         * Returns the lowercase wire name, which is what serialize writes, so get(type.toString())
         * returns the same constant.
         */
        public String toString() {
            return name;
        }
    }

    private static final String KEY_TYPE = "type";
    private static final String KEY_GUIDE_ID = "guideId";
    private static final String KEY_GREETING = "greeting";

    /**
     * The class registered here serves as both serializer and deserializer, so every conversion of
     * RequestInfo through this Gson goes through it.
     */
    private static final Gson GSON =
            new GsonBuilder()
                    .registerTypeAdapter(RequestInfo.class, new RequestInfoDeserializer())
                    .create();

    public static RequestInfo parse(String json) {
        return GSON.fromJson(json, RequestInfo.class);
    }

    private TYPE type = null;
    private Integer guideId = null;
    private String greeting = null;

    public RequestInfo() {
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String toString() {
        return GSON.toJson(this);
    }

    private static class RequestInfoDeserializer implements JsonDeserializer<RequestInfo>, JsonSerializer<RequestInfo> {

        @Override
        public RequestInfo deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            RequestInfo requestInfo = new RequestInfo();

            // An unrecognized type string leaves the type null instead of failing the parse. A
            // value that is not a JSON primitive makes getAsString throw.
            if (jsonObject.has(KEY_TYPE)) {
                requestInfo.setType(TYPE.get(jsonObject.get(KEY_TYPE).getAsString()));
            }

            if (jsonObject.has(KEY_GUIDE_ID)) {
                requestInfo.setGuideId(jsonObject.get(KEY_GUIDE_ID).getAsInt());
            }

            if (jsonObject.has(KEY_GREETING)) {
                requestInfo.setGreeting(jsonObject.get(KEY_GREETING).getAsString());
            }

            return requestInfo;
        }

        @Override
        public JsonElement serialize(RequestInfo requestInfo, Type type, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();

            // Only set fields are emitted, so an empty RequestInfo serializes to "{}". For
            // example, type PUT with guideId 5 gives {"type":"put","guideId":5}.
            if (requestInfo.type != null) {
                jsonObject.addProperty(KEY_TYPE, requestInfo.type.toString());
            }

            if (requestInfo.guideId != null) {
                jsonObject.addProperty(KEY_GUIDE_ID, requestInfo.guideId);
            }

            // An empty greeting is dropped as well as a null one, so after a round trip an empty
            // greeting comes back as null.
            if (!TextUtils.isEmpty(requestInfo.greeting)) {
                jsonObject.addProperty(KEY_GREETING, requestInfo.greeting);
            }

            return jsonObject;
        }

    }

}
