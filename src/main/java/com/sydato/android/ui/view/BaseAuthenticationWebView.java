/*
 * A base WebView that holds a Listener for verifier and error callbacks and an init step. That
 * step installs the subclass's WebViewClient and enables JavaScript. The constructors never call
 * init, so a subclass or caller must call it before loading a page.
 */
package com.sydato.android.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseAuthenticationWebView extends WebView {

    protected Listener listener;

    public BaseAuthenticationWebView(Context context) {
        super(context);
    }

    public BaseAuthenticationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAuthenticationWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init() {
        setWebViewClient(getWebViewClient());
        initSettings(getSettings());
    }

    private void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This is redeclared abstract so that each subclass supplies the client that init installs.
     */
    @Override
    public abstract WebViewClient getWebViewClient();

    public interface Listener {

        /**
         * It receives the code taken from the authorization redirect; onError receives the
         * WebView's error description.
         */
        public void onVerifierReceived(String verifier);

        public void onError(String description);
    }
}
