package com.sydato.android.parsing;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.b.a_2;
import org.scribe.c.i;
import org.scribe.e.b_2;
import org.scribe.exceptions.OAuthException;

/**
 * Pulls the access token out of a JSON token response body.
 */
public class GoogleAccessTokenExtractor implements a_2 {

    @Override
    public i extract(String response) {
        // Rejects an empty or null body before any JSON parsing.
        b_2.a(response, "Response body is incorrect. Can't extract a token from an empty string");
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("access_token")) {
                final String token = jsonObject.getString("access_token");
                // Only the token is kept; the secret is empty and the raw body is stored
                // alongside.
                return new i(token, "", response);
            } else {
                throwException(response);
            }
        }
        catch (JSONException e) {
            throwException(response);
        }
        // Not reached in practice, as every other path either returns or throws.
        return null;
    }

    private void throwException(String response) {
        throw new OAuthException("Response body is incorrect. Can't extract a token from this: '" + response + "'", null);
    }
}
