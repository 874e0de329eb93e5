/*
 * Base for sign-in screens whose content is an AuthenticationWebView: the view is inflated from
 * the subclass layout, given the sign-in state and this fragment, then passed to setUpView.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.ui.view.AuthenticationWebView;

public abstract class WebViewSignInFragment extends SignInFragment {

    protected static final String TAG = "WebViewSignInFragment";
    private AuthenticationWebView view;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    protected abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(getLayout(), container, false);
        // The layout must contain an AuthenticationWebView with id content, or the cast fails.
        view = (AuthenticationWebView) fragView.findViewById(R.id.content);
        view.setState(getState());
        view.setFragment(this);
        setUpView(view);
        return fragView;
    }

}
