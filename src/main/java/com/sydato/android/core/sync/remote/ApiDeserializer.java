/*
 * Turns an API response into an Update. The parser locates the data and the timestamp, Gson reads
 * the data as an array of the element type, and the array is wrapped as a list.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sydato.android.core.sync.Update;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class ApiDeserializer<T> {

    private final ApiUpdateParser parser;
    private final Gson gson;
    private final Class<T[]> type;

    public Update<List<T>> deserialize(JsonObject jsonObject) {

        JsonElement data = parser.getData(jsonObject);
        JsonElement timestamp = parser.getTimestamp(jsonObject);

        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing items
        // throws.
        List<T> updates = Arrays.asList(gson.fromJson(data, type));
        // The timestamp must be a JSON number or a numeric string.
        long timestampValue = timestamp.getAsLong();

        return new Update<List<T>>(updates, timestampValue);

    }

    @SuppressWarnings("unchecked")
    public ApiDeserializer(ApiUpdateParser parser, Gson gson, Class<T> type) {

        this.parser = parser;
        this.gson = gson;
        // Gson needs a concrete array class to read a JSON array, and the element Class alone
        // cannot name T[]. The class of an empty array supplies it; for example, String.class
        // gives String[].class.
        this.type = (Class<T[]>) Array.newInstance(type, 0).getClass();

    }
}
