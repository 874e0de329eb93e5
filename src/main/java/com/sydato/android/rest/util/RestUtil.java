/*
 * Builds Gson JsonObject request bodies from plain maps; the one static helper keeps no state.
 */
package com.sydato.android.rest.util;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Helpers for building request bodies.
 */
public class RestUtil {

    /**
     * One string property per map entry.
     */
    public static JsonObject jsonObjectFromMap(Map<String, String> map) {
        JsonObject object = new JsonObject();
        // Properties follow the map's iteration order, and since map keys are unique none is
        // overwritten; a null value becomes a JSON null.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            object.addProperty(entry.getKey(), entry.getValue());
        }
        return object;
    }
}
