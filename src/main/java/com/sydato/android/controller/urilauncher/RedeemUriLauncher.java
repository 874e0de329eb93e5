/*
 * Handles a URI whose host is "redeem" and whose "code" query parameter is set, and passes that
 * code to the intent built by FetchGuideDetailsActivity.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;

public class RedeemUriLauncher extends InternalUriLauncher<String> {

    public RedeemUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected Intent getBaseIntent(String redeemCode, Context context) {
        return FetchGuideDetailsActivity.Companion.makeIntent(context, redeemCode);
    }

    @Override
    protected String parseLaunchObject(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        return uri.getQueryParameter("code");
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        // The superclass checks run first, then the host and code checks. A missing code throws
        // ValidationException, which isValid turns into false.
        super.validateInternal(uriString, context);
        Uri uri = Uri.parse(uriString);
        assertValidHost("redeem", uri.getHost());
        assertHasCode(uri);
    }

    public static void assertHasCode(Uri uri) {
        if (uri.getQueryParameter("code") == null) {
            throw new ValidationException("No code parameter provided.");
        }
    }
}
