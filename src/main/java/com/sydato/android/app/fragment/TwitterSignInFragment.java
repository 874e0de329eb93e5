/*
 * A Twitter sign-in dialog fragment: add() builds it with the authentication URL in its arguments
 * and shows it, and onCreateView hands the layout's TwitterAuthenticationView to the
 * SignInFragment base through setUpView.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.ui.view.TwitterAuthenticationView;

/**
 * Twitter's sign-in page in a web view dialog; the OAuth verifier of its redirect goes to the
 * listener (TwitterProvider).
 */
public class TwitterSignInFragment extends SignInFragment {

    /**
     * The same tag is used to show the dialog and as getFragmentTag's answer, so the fragment can
     * be found again under one name.
     */
    private static final String TAG = "TwitterSignInFragment";

    /**
     * Shows the dialog at once; the authentication URL travels in the arguments.
     */
    public static TwitterSignInFragment add(String url, FragmentManager fragmentManager) {
        TwitterSignInFragment fragment = new TwitterSignInFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_twitter_sign_in, container, false);
        // The view with id content must be a TwitterAuthenticationView, or this cast fails.
        setUpView((TwitterAuthenticationView) view.findViewById(R.id.content));
        return view;
    }
}
