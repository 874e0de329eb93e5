/*
 * Parsed ping reply carrying the client_ping_id as a string.
 */
package com.sydato.android.billing;

import com.google.gson.annotations.SerializedName;

public class PingResponse {

    @SerializedName("client_ping_id")
    private String id;

    public String getId() {
        return id;
    }

    public PingResponse(String id) {
        this.id = id;
    }
}
