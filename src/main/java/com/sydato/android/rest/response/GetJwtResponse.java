/*
 * Gson reads the token string from the key jwt; getJwt returns it unchanged, or null when absent.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * The JWT the server issues in exchange for a legacy session token.
 */
public class GetJwtResponse {

    @SerializedName("jwt")
    private String mJwt;

    public String getJwt() {
        return mJwt;
    }
}
