/*
 * Static helpers that test a URL for the Google+ host, check whether its app's package is
 * installed, build a VIEW intent bound to that app, and launch a link with a fallback to any
 * handler.
 */
package com.sydato.android.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.util.IntentUtils;

/**
 * Opens Google+ links in the Google+ app.
 */
public class LinkLauncher {

    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    /**
     * Links on plus.google.com, over http or https.
     */
    public static boolean isGooglePlusUrl(String url) {
        // Null is rejected here, but getGooglePlusIntent and launchGooglePlus do not check for it.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && "plus.google.com".equalsIgnoreCase(uri.getHost());
    }

    public static boolean isGooglePlusInstalled(Context context) {
        return IntentUtils.isAppInstalled(context, GOOGLE_PLUS_PACKAGE);
    }

    public static Intent getGooglePlusIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setPackage limits resolution to that one app; if it is missing, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(GOOGLE_PLUS_PACKAGE);
        return intent;
    }

    /**
     * In the Google+ app when it is installed, else in whatever opens the link.
     */
    public static void launchGooglePlus(Context context, String url) {
        try {
            context.startActivity(isGooglePlusInstalled(context)
                    ? getGooglePlusIntent(url)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no handler at all, the link is dropped after the stack trace is printed.
            e.printStackTrace();
        }
    }
}
