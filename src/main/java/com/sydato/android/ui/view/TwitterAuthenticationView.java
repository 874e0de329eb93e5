/*
 * Web view for a Twitter sign-in page that checks each page load for the redirect path. When the
 * last path segment equals REDIRECT_URL, it passes the oauth_verifier query value to the listener
 * and stops loading instead of showing that page.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class TwitterAuthenticationView extends BaseAuthenticationWebView {
    public static final String REDIRECT_URL = "com.sydato.android.twitter.redirect.url";


    public TwitterAuthenticationView(Context context) {
        super(context);
        init();
    }

    public TwitterAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TwitterAuthenticationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public WebViewClient getWebViewClient() {
        return client;
    }

    /**
     * Assigned before init() runs, because field initializers run right after the super
     * constructor.
     */
    protected final WebViewClient client = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);
            List<String> segments = uri.getPathSegments();
            // A URL with no path segments gives an empty string, which never matches the redirect
            // value.
            String path = segments.isEmpty() ? "" : segments.get(segments.size() - 1);

            if (REDIRECT_URL.equals(path)) {
                // Null when the redirect carries no oauth_verifier parameter.
                String verifier = uri.getQueryParameter("oauth_verifier");
                if (listener != null) {
                    listener.onVerifierReceived(verifier);
                }

                view.stopLoading();
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }
    };

}
