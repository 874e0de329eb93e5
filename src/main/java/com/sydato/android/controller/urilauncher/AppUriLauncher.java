/*
 * Base for launchers that open the app itself from a URI, carrying no launch object. Validation
 * runs the parent checks and then rejects http, any host other than none or 'guide', and any path
 * beyond '/'. The factory picks the standalone or enterprise subclass by build type.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.controller.Build;

public abstract class AppUriLauncher extends InternalUriLauncher<Void> {
    @Override
    public void validateInternal(String uri, Context context) {
        super.validateInternal(uri, context);

        Uri uriObject = Uri.parse(uri);

        assertValidScheme(uriObject);
        assertValidHost(uriObject);
        assertNoPath(uriObject);
    }

    protected AppUriLauncher(String uri) {
        super(uri);
    }

    @Override
    protected Void parseLaunchObject(String uri, Context context) {
        return null;
    }


    public static AppUriLauncher get(String uri, Context context) {

        if (Build.isStandalone(context)) {
            return new StandaloneAppUriLauncher(uri);
        }

        return new EnterpriseAppUriLauncher(uri);
    }

    private static void assertValidScheme(Uri uri) {

        // Only the exact scheme http is refused; https passes this check.
        if ("http".equals(uri.getScheme())) {
            throw new UriLauncher.ValidationException("AppUriLauncher cannot launch http uris.");
        }
    }

    private static void assertValidHost(Uri uri) {

        String host = uri.getHost();

        if (!TextUtils.isEmpty(host) && !host.equals("guide")) {
            throw new UriLauncher.ValidationException("Host must be empty or 'guide'.");
        }
    }

    private static void assertNoPath(Uri uri) {

        String path = uri.getPath();

        if (!TextUtils.isEmpty(path) && !path.equals("/")) {
            throw new UriLauncher.ValidationException("Path must be empty.");
        }
    }
}
