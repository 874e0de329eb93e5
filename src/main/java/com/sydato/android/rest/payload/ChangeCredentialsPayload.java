/*
 * Gson request body for changing login details: the current credentials travel with the new email
 * and password, under a fixed provider string.
 */
package com.sydato.android.rest.payload;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.Credentials;

public class ChangeCredentialsPayload {

    @SerializedName("provider") String mProvider;
    @SerializedName("credentials") Credentials mCredentials;
    @SerializedName("email") String mNewEmail;
    @SerializedName("password") String mNewPassword;

    public ChangeCredentialsPayload() {}

    public ChangeCredentialsPayload(Credentials credentials, String newPassword) {
        mProvider = "guidebook";
        mCredentials = credentials;
        // The new email is copied from the given credentials, or is an empty string when no
        // credentials are passed.
        mNewEmail = credentials != null ? credentials.getEmail() : "";
        mNewPassword = newPassword;
    }
}
