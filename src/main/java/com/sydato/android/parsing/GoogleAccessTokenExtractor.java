/*
 * Scribe access token extractor that reads access_token from a JSON response body and returns it
 * as a Token with an empty secret and the raw body. An empty body is rejected by Preconditions
 * before parsing; a body that is not JSON or lacks the key raises OAuthException quoting the body.
 */
package com.sydato.android.parsing;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.model.Token;
import org.scribe.utils.Preconditions;
import org.scribe.exceptions.OAuthException;

public class GoogleAccessTokenExtractor implements AccessTokenExtractor {

    @Override
    public Token extract(String response) {
        Preconditions.checkEmptyString(response, "Response body is incorrect. Can't extract a token from an empty string");
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("access_token")) {
                final String token = jsonObject.getString("access_token");
                return new Token(token, "", response);
            } else {
                throwException(response);
            }
        }
        catch (JSONException e) {
            throwException(response);
        }
        // Never reached, because throwException always throws; Java still demands a return here
        // since its flow analysis cannot tell that.
        return null;
    }

    private void throwException(String response) {
        throw new OAuthException("Response body is incorrect. Can't extract a token from this: '" + response + "'", null);
    }
}
