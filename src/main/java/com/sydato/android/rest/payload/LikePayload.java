/*
 * Builds the JSON body for a like request. A static Gson has a bare instance of this class
 * registered as its serializer, so the converter that getGson returns sends every LikePayload
 * through serialize, which wraps the likes as {"objects": [...]}.
 */
package com.sydato.android.rest.payload;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.sydato.android.rest.model.CustomSerializerModel;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.NaturalKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LikePayload implements CustomSerializerModel<LikePayload> {

    private static Gson sGson = new GsonBuilder()
            .registerTypeAdapter(LikePayload.class, new LikePayload())
            .create();

    @Override
    public Gson getGson() {
        return sGson;
    }

    List<Like> mLikeObjects;

    public LikePayload() {}

    /**
     * Creates a payload holding one like. serialize reads this list, so a payload that will be
     * sent must come from this constructor; the no-arg one leaves the list null and serves only as
     * the adapter.
     */
    public LikePayload(long objectId, NaturalKey.ContentType contentType, boolean isLiked) {
        mLikeObjects = new ArrayList<>();
        mLikeObjects.add(new Like(objectId, contentType, isLiked));
    }

    // CustomSerializerModel implementation
    @Override
    public JsonElement serialize(LikePayload src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray likes = new JsonArray();
        for (Like like : src.mLikeObjects) {
            JsonElement json = context.serialize(like);
            // Each Like must serialize to a JSON object, because getAsJsonObject is called on the
            // result before the id is stripped.
            JsonObject jsonObject = json.getAsJsonObject();
            jsonObject.remove("id"); // Remove id from the post
            likes.add(jsonObject);
        }
        JsonObject objects = new JsonObject();
        objects.add("objects", likes);
        return objects;
    }
}
