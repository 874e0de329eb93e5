/*
 * A web-view sign-in dialog for LinkedIn that only supplies its own layout. add packs the url and
 * state into arguments, shows the dialog under the "WebViewSignInFragment" tag and returns it.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.sydato.android.R;

public class LinkedInSignInFragment extends WebViewSignInFragment {

    public static LinkedInSignInFragment add(String url, FragmentManager fragmentManager, String state) {
        LinkedInSignInFragment fragment = new LinkedInSignInFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("state", state);
        fragment.setArguments(args);

        fragment.show(fragmentManager, "WebViewSignInFragment");
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_linkedin_login;
    }
}
