/*
 * Sends one JSON payload of local changes to the server per call.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;

/**
 * Sends local changes to the server.
 */
public interface ApiUpdate {

    void update(JsonObject payload);
}
