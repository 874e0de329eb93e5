/*
 * Adds the "connections" array to ServerResponseImpl's fields; Gson reads it into a list of id
 * strings.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Which of the user's connections go to a session (user ids).
 */
public class ConnectionsInSessionResponse extends ServerResponseImpl {

    @SerializedName("connections")
    private List<String> connections;
}
