/*
 * Reads a server answer in two parts, the changed data and the timestamp, each returned as a raw
 * JSON element for later conversion.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Finds the changed objects and their timestamp in a server answer.
 */
public interface ApiUpdateParser {

    JsonElement getData(JsonObject jsonObject);

    JsonElement getTimestamp(JsonObject jsonObject);
}
