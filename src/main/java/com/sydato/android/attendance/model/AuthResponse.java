/*
 * Gson model of a response body that holds a single "jwt" token string.
 */
package com.sydato.android.attendance.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token handed out after a password change.
 */
public class AuthResponse {

    @SerializedName("jwt")
    public String jwt;
}
