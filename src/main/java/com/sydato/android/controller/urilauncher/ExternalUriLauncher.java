/*
 * Opens the target held in the 'url' query parameter of an app URI with host 'ext', using an
 * ACTION_VIEW intent. On top of the app-scheme check, validation requires the parameter, that host
 * and a non-http scheme. It then builds the intent and throws NoActivityFoundException when
 * nothing can start it; that intent is kept and reused at launch.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.util.Util;

public class ExternalUriLauncher extends GbUriLauncher<Uri> {

    Intent intent;

    public ExternalUriLauncher(String uri) {
        super(uri);
    }

    @Override
    public void validateInternal(String uri, Context context) {

        super.validateInternal(uri, context);

        Uri gbUri = Uri.parse(uri);

        assertHasUrlParameter(gbUri);
        assertValidHost(gbUri);
        // This checks the app URI's own scheme, so of the parent's accepted schemes only http is
        // refused here.
        assertValidScheme(gbUri);

        // getQueryParameter returns the decoded value, so a percent-encoded target is restored
        // before it is parsed.
        intent = getIntent(Uri.parse(gbUri.getQueryParameter("url")));

        if (!Util.canStartActivity(intent, context)) {
            throw new NoActivityFoundException("No activity found for data: '" + uri + "'");
        }
    }

    @Override
    protected Uri parseLaunchObject(String uri, Context context) {

        Uri gbUri = Uri.parse(uri);

        return Uri.parse(gbUri.getQueryParameter("url"));
    }

    @Override
    protected Intent getLaunchIntent(Uri externalUri, Context context) {
        return intent == null ? getIntent(externalUri) : intent;
    }

    private static Intent getIntent(Uri data) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(data);
        return i;
    }

    private static void assertValidScheme(Uri uri) {

        if ("http".equals(uri.getScheme())) {
            throw new ValidationException("Scheme 'http' is not valid for external uri.");
        }
    }

    private static void assertValidHost(Uri uri) {

        String host = uri.getHost();

        if (!"ext".equals(host)) {
            throw new ValidationException("Host must be 'ext'.");
        }
    }

    private static void assertHasUrlParameter(Uri uri) {

        if (uri.getQueryParameter("url") == null) {
            throw new ValidationException("Parameter 'url' not found.");
        }
    }

    /**
     * Lets callers catch a missing handler separately from other validation failures.
     */
    public static class NoActivityFoundException extends ValidationException {
        public NoActivityFoundException(String message) {
            super(message);
        }
    }
}
