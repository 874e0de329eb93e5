/*
 * Gson writes the "email" and "password" keys; the password has no getter, so only serialization
 * reads it.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * An email and password pair, sent as the "credentials" object of a payload.
 */
public class Credentials {

    @SerializedName("email")    private String mEmail;
    @SerializedName("password") private String mPassword;

    public Credentials(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }
}
