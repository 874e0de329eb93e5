/*
 * Base for launchers of the app's own URIs. Validation only checks that the scheme is gb,
 * guidebook, http or the app's scheme string resource, and subclasses add their own host, path and
 * parameter rules on top.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GbUriLauncher<T> extends UriLauncher<T> {
    private static final List<String> validSchemes = new ArrayList<>(Arrays.asList("gb", "guidebook", "http"));

    @Override
    public void validateInternal(String uri, Context context) {

        Uri uriObject = Uri.parse(uri);
        String scheme = uriObject.getScheme();

        assertValidScheme(scheme, context);
    }

    protected GbUriLauncher(String uri) {
        super(uri);
    }

    private static void assertValidScheme(String scheme, Context context) {

        // A URI without a scheme gives null, which matches neither test, so it is rejected.
        if (!validSchemes.contains(scheme) && !context.getString(R.string.app_scheme).equals(scheme)) {
            throw new ValidationException("Scheme '" + scheme + "' is not a valid app scheme.");
        }
    }
}
