/*
 * Sends a list of updates to the remote API by serializing it into a JSON object with the given
 * Gson and passing that object to the update endpoint.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydato.android.core.sync.DataStore;

import java.util.List;

public class ApiDataStore<T> implements DataStore<List<T>> {

    private final ApiSerializer<T> serializer;
    private final ApiUpdate updateApi;
    private final Gson gson;

    @Override
    public void update(List<T> updates) {

        // A failed serialization throws, so nothing is sent and the channel keeps its timestamp.
        JsonObject jsonUpdate = serializer.serialize(updates, gson);

        // If this call throws, Channel.sync stops before saving its timestamp.
        updateApi.update(jsonUpdate);

    }

    public ApiDataStore(ApiSerializer<T> serializer, ApiUpdate updateApi, Gson gson) {
        this.serializer = serializer;
        this.updateApi = updateApi;
        this.gson = gson;
    }
}
