/*
 * Reads the default response layout: the data array under "objects" and the timestamp under
 * "timestamp" inside "meta".
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ApiDefaultUpdateParser implements ApiUpdateParser {

    @Override
    public JsonElement getData(JsonObject jsonObject) {
        return jsonObject.get("objects");
    }

    @Override
    public JsonElement getTimestamp(JsonObject jsonObject) {
        // If "meta" is absent, getAsJsonObject returns null and this line throws instead of
        // returning null.
        return jsonObject.getAsJsonObject("meta").get("timestamp");
    }
}
