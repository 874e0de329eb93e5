/*
 * Holds an email and password, both final and set once, and turns them into the JSON object string
 * that Credentials.toQuery promises.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An email and password of an account of the app's own.
 */
public class GuidebookCredentials implements Credentials {

    private final String email;
    private final String password;

    public GuidebookCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toQuery() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null email or password is
            // left out of the string instead of being sent as null.
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            return jsonObject.toString();
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked, so toQuery needs no throws clause.
            throw new RuntimeException(e);
        }
    }
}
