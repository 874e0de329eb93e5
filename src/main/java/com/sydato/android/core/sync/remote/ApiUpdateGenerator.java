/*
 * Fetches remote changes since a timestamp from the API and deserializes the response into an
 * Update holding the items and the server's timestamp.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;
import com.sydato.android.core.sync.Update;
import com.sydato.android.core.sync.UpdateGenerator;

import java.util.List;

public class ApiUpdateGenerator<T> implements UpdateGenerator<List<T>> {

    private final ApiDeserializer<T> deserializer;
    private final ApiGenerateUpdate generateUpdateApi;

    @Override
    public Update<List<T>> generate(long sinceTimestamp) {

        // When called from Channel.sync, sinceTimestamp is the stored value, which is 0 on the
        // first sync with SharedPreferencesTimestampStorage.
        JsonObject data = generateUpdateApi.generateUpdate(sinceTimestamp);

        // The timestamp comes from the response, so the Channel saves the server's time rather
        // than the device's.
        return deserializer.deserialize(data);

    }

    public ApiUpdateGenerator(ApiDeserializer<T> deserializer, ApiGenerateUpdate generateUpdateApi) {
        this.deserializer = deserializer;
        this.generateUpdateApi = generateUpdateApi;
    }
}
