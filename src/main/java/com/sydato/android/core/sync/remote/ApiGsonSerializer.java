package com.sydato.android.core.sync.remote;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import support_retrofit.RetrofitError;

public class ApiGsonSerializer <T> implements ApiSerializer<T>{

    private final Gson mGson;
    private static final String DATA_KEY = "objects";

    public ApiGsonSerializer(Gson gson) {
        this.mGson = gson;
    }

    @Override
    public JsonObject serialize(List<T> data, Gson gson) {
        JsonObject obj = new JsonObject();

        // Both Gson instances must be present; otherwise an empty object with no "objects" key is
        // sent.
        if(mGson == null || gson == null) return obj;

        JsonArray elem = null;

        try {
            // The passed-in Gson is used only if the stored one yields null; a failure, such as a
            // non-array result, is passed on to the caller as an unexpected RetrofitError.
            if (mGson.toJsonTree(data) != null) {
                elem = mGson.toJsonTree(data).getAsJsonArray();
            } else if(gson.toJsonTree(data) != null) {
                elem = gson.toJsonTree(data).getAsJsonArray();
            }
        } catch(Exception e) {
            e.printStackTrace();
            throw RetrofitError.unexpectedError(null, e);
        }

        if(elem != null) {
            obj.add(DATA_KEY, elem);
        }

        return obj;
    }
}
