/*
 * Returns the server's raw JSON answer for the changes made after the given timestamp.
 */
package com.sydato.android.core.sync.remote;

import com.google.gson.JsonObject;

/**
 * Asks the server for its changes after a time.
 */
public interface ApiGenerateUpdate {

    JsonObject generateUpdate(long timestamp);
}
