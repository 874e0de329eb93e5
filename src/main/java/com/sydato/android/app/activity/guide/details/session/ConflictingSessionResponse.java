package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.SerializedName;

/**
 * The session a registration clashes with.
 */
public class ConflictingSessionResponse {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
