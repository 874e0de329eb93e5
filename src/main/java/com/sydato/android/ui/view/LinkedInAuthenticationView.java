/*
 * An authentication web view that reports a fixed redirect URL and returns whatever state string
 * was last set on it.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class LinkedInAuthenticationView extends AuthenticationWebView {

    /**
     * Null until setState is called; getState returns it unchanged.
     */
    private String state;

    @Override
    public void setState(String state) {
        this.state = state;
    }

    public LinkedInAuthenticationView(Context context) {
        super(context);
        init();
    }

    public LinkedInAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkedInAuthenticationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public String getRedirectUrl() {
        return "https://www.redirect.example";
    }

    /**
     * Returns the stored value without checking it, so callers see null if setState was never
     * called.
     */
    @Override
    protected String getState() {
        return this.state;
    }
}
