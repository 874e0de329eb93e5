/*
 * Gson response carrying one identity token read from "identity_token". The no-arg constructor
 * lets Gson create it, and the other builds one in code.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;

public class LayerAuthResponse {

    @SerializedName("identity_token")
    private String identityToken;

    public LayerAuthResponse() {

    }

    public LayerAuthResponse(String identityToken) {
        this.identityToken = identityToken;
    }

    public String getIdentityToken() {
        return identityToken;
    }

    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }

}
