/*
 * Supplies Scribe's OAuth 2.0 flow with Google's authorization and token endpoints. It builds an
 * authorization URL that carries the client id, the encoded callback, a caller-supplied state
 * value and an optional scope list. The code is exchanged for a token by POST, and the reply is
 * read with GoogleAccessTokenExtractor.
 */
package com.sydato.android.network;

import com.sydato.android.parsing.GoogleAccessTokenExtractor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.scribe.builder.api.DefaultApi20;
import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.model.OAuthConfig;
import org.scribe.model.Verb;

/**
 * Custom implementation of the Google authorization protocol.
 */
public class GoogleApi2 extends DefaultApi20
{
    private static final String AUTHORIZATION_URL = "https://accounts.google.com/o/oauth2/auth?response_type=code&client_id=%s&redirect_uri=%s&state=%s";
    private final Set<String> scopes;
    private final String state;

    public GoogleApi2(String state, Set<String> scopes)
    {
        // The set is wrapped read-only. withScopes passes a fresh HashSet, so no other code holds
        // that set.
        this.scopes = Collections.unmodifiableSet(scopes);
        this.state = state;
    }

    @Override
    public String getAccessTokenEndpoint()
    {
        return "https://accounts.google.com/o/oauth2/token";
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config)
    {
        org.scribe.utils.Preconditions.checkValidUrl(config.getCallback(), "Must provide a valid url as callback.");
        String url = String.format(AUTHORIZATION_URL, config.getApiKey(), org.scribe.utils.OAuthEncoder.encode(config.getCallback()), state);
        // With no scopes, the scope parameter is left out entirely.
        if(!scopes.isEmpty())
        {
            url += "&scope=" + scopesAsString();
        }
        return url;
    }

    @Override
    public AccessTokenExtractor getAccessTokenExtractor()
    {
        return new GoogleAccessTokenExtractor();
    }

    @Override
    public Verb getAccessTokenVerb()
    {
        return Verb.POST;
    }

    private String scopesAsString()
    {
        StringBuilder builder = new StringBuilder();
        for(String scope : scopes)
        {
            builder.append("+" + scope);
        }
        // Scopes a and b give "+a+b", which is cut to "a+b". This runs only when the set is not
        // empty, because substring(1) on an empty builder would throw. The order follows HashSet
        // iteration, so it is not fixed.
        return builder.substring(1);  // Cut off leading plus.
    }

    public static GoogleApi2 withScopes(String state, String ... scopes)
    {
        // Duplicate scopes collapse into one entry.
        Set<String> scopeSet = new HashSet<String>(Arrays.asList(scopes));
        return new GoogleApi2(state, scopeSet);
    }
}
