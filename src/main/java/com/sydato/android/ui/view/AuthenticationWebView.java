/*
 * A WebView that watches page loads for an authorization redirect. When a started URL begins with
 * the subclass's redirect URL and its state parameter matches getState(), loading stops and the
 * code parameter goes to the listener. Any other URL loads normally. A load error reports its
 * description and removes the fragment given to setFragment. The client is returned from
 * getWebViewClient, which the base init installs.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class AuthenticationWebView extends BaseAuthenticationWebView {

    private Fragment fragment;

    protected final WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            final Uri uri = Uri.parse(url);

            // This is a prefix test, so the redirect URL followed by any query still matches. On a
            // state mismatch the redirect is neither stopped nor reported, and super is not
            // called.
            if (url.startsWith(getRedirectUrl())) {
                final String code = uri.getQueryParameter("code");
                final String returnedState = uri.getQueryParameter("state");

                // getState() is the receiver, so it must be non-null; a missing returnedState
                // simply fails the match. The code passed on is null if the URL has no code
                // parameter.
                if (getState().equals(returnedState)) {
                    view.stopLoading();
                    if (listener != null) {
                        listener.onVerifierReceived(code);
                    }
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            listener.onError(description);
            finish();
        }
    };

    /**
     * The fragment is removed only if it was set and is still attached to an activity; commit()
     * applies the removal asynchronously.
     */
    private void finish() {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public AuthenticationWebView(Context context) {
        super(context);
    }

    public AuthenticationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return client;
    }

    public abstract String getRedirectUrl();

    protected abstract String getState();

    public abstract void setState(String state);


}
