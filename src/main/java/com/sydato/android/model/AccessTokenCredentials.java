/*
 * Holds an access token and an email and turns them into a JSON object string, which toQuery
 * returns as the query for these credentials.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Credentials that use an access token to authenticate a user.
 */
public class AccessTokenCredentials implements Credentials {
    
    private final String accessToken;
    private final String email;

    @Override
    public String toQuery() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", accessToken);
            jsonObject.put("email", email);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AccessTokenCredentials(String accessToken, String email) {
        this.accessToken = accessToken;
        this.email = email;
    }
}
