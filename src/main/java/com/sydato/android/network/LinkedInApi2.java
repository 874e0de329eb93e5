/*
 * Builds the LinkedIn OAuth 2.0 endpoints for the Scribe library. The authorization URL carries
 * the client id, the URL-encoded callback, a state value taken from the session id, and the scopes
 * when any are given. The access token reply is read as JSON. Build it through withScopes or the
 * constructor before handing it to Scribe.
 */
package com.sydato.android.network;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.scribe.builder.api.DefaultApi20;
import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.model.OAuthConfig;
import org.scribe.utils.Preconditions;

public class LinkedInApi2 extends DefaultApi20 {

    private static final String AUTHORIZATION_URL =
            "https://www.linkedin.com/uas/oauth2/authorization?response_type=code&client_id=%s&redirect_uri=%s&state=%s";

    /**
     * Read-only view of the set passed to the constructor; an empty set leaves the scope parameter
     * off.
     */
    private final Set<String> scopes;
    private final String state;

    @Override
    public String getAccessTokenEndpoint() {
        return "https://www.linkedin.com/uas/oauth2/accessToken?grant_type=authorization_code";
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config) {
        // Checks the callback first, so a missing or malformed callback fails here instead of
        // producing a bad URL.
        Preconditions.checkValidUrl(config.getCallback(), "Must provide a valid url as callback.");
        String authorizationUrl = String.format(AUTHORIZATION_URL, config.getApiKey(), org.scribe.utils.OAuthEncoder.encode(config.getCallback()), this.state);
        // The check must stay, because scopesAsString cannot handle an empty set.
        if(!this.scopes.isEmpty())
            return authorizationUrl + "&scope=" + this.scopesAsString();
        else
            return authorizationUrl;
    }

    @Override
    public AccessTokenExtractor getAccessTokenExtractor() {
        return new org.scribe.extractors.JsonTokenExtractor();
    }

    public LinkedInApi2(String sessionId, Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(scopes);
        this.state = sessionId;
    }

    /**
     * Joins scopes with "+", for example {a, b} gives "a+b": each scope is appended as "+scope"
     * and substring(1) drops the leading "+". An empty set makes substring(1) throw, so the caller
     * must pass a non-empty set. HashSet order is not fixed, so scope order can vary.
     */
    private String scopesAsString() {
        StringBuilder result = new StringBuilder();

        for (String scope : this.scopes) {
            result.append("+" + scope);
        }

        return result.substring(1);
    }

    public static LinkedInApi2 withScopes(String sessionId, String... scopes) {
        // Duplicate scope names collapse into one entry here.
        Set<String> scopeSet = new HashSet(Arrays.asList(scopes));

        return new LinkedInApi2(sessionId, scopeSet);
    }
}
