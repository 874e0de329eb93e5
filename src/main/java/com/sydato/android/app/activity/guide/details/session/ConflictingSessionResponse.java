/*
 * Gson fills both fields by their JSON names, and there are no setters. A missing "id" leaves the
 * primitive at 0, while a missing name stays null.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.SerializedName;

/**
 * The session of the user's schedule that overlaps the one registered for (RegistrationResponse's
 * "conflicting_session"): the server reports it on a conflict, or names it as cleared when asked
 * to replace it.
 */
public class ConflictingSessionResponse {

    @SerializedName("id") private long id;

    @SerializedName("name") private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
