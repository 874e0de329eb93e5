/*
 * Launches plain web links. Validation accepts any string that java.net.URL can parse, the launch
 * object is the string itself, and the intent opens it in WebActivity through the "dataSource"
 * extra. The exception is Google+ links on builds set for native handling, which go to that app
 * when it is installed.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.LinkLauncher;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpUriLauncher extends UriLauncher<String> {

    @Override
    protected void validateInternal(String urlString, Context context) {
        try {
            // The URL constructor only checks syntax and whether the protocol is known, without
            // network access, so non-http protocols that the JVM knows also pass.
            new URL(urlString);
        } catch (MalformedURLException e) {
            throw new ValidationException("Invalid url");
        }
    }

    @Override
    protected String parseLaunchObject(String uriString, Context context) {
        return uriString;
    }

    @Override
    protected Intent getLaunchIntent(String url, Context context) {
        Intent intent = null;
        // Both the build flag and the URL test must hold; when the app is missing, the link falls
        // back to the web view like any other link.
        if (Build.isNativeGooglePlusURL(context) && LinkLauncher.isGooglePlusUrl(url)) {
            if (LinkLauncher.isGooglePlusInstalled(context)) {
                // Launch with Google+ app
                intent = LinkLauncher.getGooglePlusIntent(url);
            } else {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("dataSource", url);
            }
        } else {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("dataSource", url);
        }
        return intent;
    }

    protected HttpUriLauncher(String uriString) {
        super(uriString);
    }
}
