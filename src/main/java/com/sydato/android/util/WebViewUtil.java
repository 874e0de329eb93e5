/*
 * Decides by host alone whether a url belongs to the API's builder host and, for those pages, adds
 * the session's token to the load headers.
 */
package com.sydato.android.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads web pages into a WebView, signing the app's own builder pages in with the user's session
 * token (the "JWT ..." Authorization header the REST calls send).
 */
public class WebViewUtil {

    /** Whether url is a page of the builder host the app's API talks to. */
    public static boolean shouldIncludeJwt(String url) {
        if (url == null) return false;
        String host = Uri.parse(url).getHost();
        // Only the host is compared, case-insensitively; scheme, port and path are ignored, and a
        // url without a host gives false.
        return host != null && host.equalsIgnoreCase(Uri.parse(RetrofitProvider.BASE_URL_DEFAULT).getHost());
    }

    public static void loadWithJwt(WebView webView, String url) {
        loadWithJwt(webView, url, new HashMap<String, String>());
    }

    /** Loads url with headers, adding the session token when the page is the builder's and a user is signed in. */
    public static void loadWithJwt(WebView webView, String url, Map<String, String> headers) {
        // Copied so the caller's map is never changed.
        Map<String, String> allHeaders = new HashMap<>(headers);
        if (shouldIncludeJwt(url)) {
            String token = SessionState.getInstance(GuidebookApplication.INSTANCE).getData();
            // An empty or null token adds no header, so the page loads unsigned.
            if (!TextUtils.isEmpty(token)) {
                allHeaders.put("Authorization", token);
            }
        }
        webView.loadUrl(url, allHeaders);
    }
}
