/*
 * Holds an OAuth 1 token, secret and email, and serializes them as a JSON string for use as
 * credentials.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuth1Credentials implements Credentials {

    private final String token;
    private final String secret;
    private final String email;

    @Override
    public String toQuery() {

        String query;
        try {
            JSONObject object = new JSONObject();
            object.put("oauth_token", token);
            object.put("oauth_token_secret", secret);
            object.put("email", email);
            query = object.toString();
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers of toQuery do not handle it.
            throw new RuntimeException(e);
        }

        return query;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public OAuth1Credentials(String token, String secret, String email) {
        this.token = token;
        this.secret = secret;
        this.email = email;
    }

}
