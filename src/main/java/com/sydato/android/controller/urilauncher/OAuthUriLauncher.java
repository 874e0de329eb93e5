/*
 * Accepts the OAuth redirect URI and turns its authorization code into the intent that finishes
 * sign-in through ReEnterOAuthActivity. Validation checks the host, the state and the code.
 * Parsing then reads only the code query parameter, which validation has already shown is present.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.auth.CompleteOAuthActivity;
import com.sydato.android.auth.ReEnterOAuthActivity;

public class OAuthUriLauncher extends UriLauncher {

    protected OAuthUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected void validateInternal(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        // The host must be exactly "oauthredirect". Both "state" and "code" must be present, but
        // only "code" is passed on. "state" must be the one the sign-in sent to the browser.
        assertValidHost("oauthredirect", uri.getHost());
        // The expected value comes from CompleteOAuthActivity.getSentState. If that returns null,
        // every incoming state fails the equals check.
        assertHasState(uri, CompleteOAuthActivity.getSentState(context));
        assertHasCode(uri);
    }

    @Override
    protected String parseLaunchObject(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        return uri.getQueryParameter("code");
    }

    @Override
    protected Intent getLaunchIntent(Object launchObject, Context context) {
        // The class extends the raw launcher type, so the launch object arrives as Object and is
        // type-checked before the cast.
        if (launchObject instanceof String) {
            return ReEnterOAuthActivity.createFinishIntent(context, (String) launchObject);
        } else {
            throw new ValidationException("Unexpected launch object type!");
        }
    }

    public static void assertValidHost(String expectedHost, String actualHost) {
        if (!expectedHost.equals(actualHost)) {
            throw new ValidationException("Expected host '" + expectedHost + "'. Found: '" + actualHost + "'");
        }
    }

    public static void assertHasCode(Uri uri) {
        if (uri.getQueryParameter("code") == null) {
            throw new ValidationException("No code parameter provided.");
        }
    }

    public static void assertHasState(Uri uri, String sentState) {
        if (uri.getQueryParameter("state") == null) {
            throw new ValidationException("No state parameter provided.");
        }
        // The comparison is exact and case-sensitive.
        if (!uri.getQueryParameter("state").equals(sentState)) {
            throw new ValidationException("The state parameter is not the one sent.");
        }
    }
}
