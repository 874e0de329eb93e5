/*
 * Serves as the base for launchers whose targets live inside this app. Subclasses supply
 * getBaseIntent, and the final getLaunchIntent pins each non-null result to the app's own package
 * so that it cannot resolve to another app.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

public abstract class InternalUriLauncher<T> extends GbUriLauncher<T> {

    @Override
    protected final Intent getLaunchIntent(T uri, Context context) {
        Intent intent = getBaseIntent(uri, context);
        // A null intent passes through unchanged.
        if (intent != null) intent.setPackage(context.getPackageName());
        return intent;
    }

    protected abstract Intent getBaseIntent(T uri, Context context);

    /**
     * The comparison is exact and case-sensitive, and a null validHost throws a
     * NullPointerException.
     */
    public static void assertValidHost(String validHost, String actualHost) {
        if (!validHost.equals(actualHost)) {
            throw new ValidationException("Expected host '" + validHost + "'. Found: '" + actualHost + "'");
        }
    }

    protected InternalUriLauncher(String uriString) {
        super(uriString);
    }
}
