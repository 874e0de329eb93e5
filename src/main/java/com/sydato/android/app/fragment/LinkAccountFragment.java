/*
 * Lists the account providers (Facebook, Twitter, LinkedIn, Google) in a LinkAccountFragmentView
 * and closes the hosting activity once the view reports a linked account. onCreate builds the
 * Facebook and Google providers before onCreateView calls makeProviders, which reads them. Each
 * lifecycle callback and each activity result is passed on to the Facebook UiLifecycleHelper, and
 * activity results also go to the Google wrapper.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.UiLifecycleHelper;
import com.sydato.android.R;
import com.sydato.android.app.GoogleProviderWrapper;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.FacebookProvider;
import com.sydato.android.controller.LinkedInProvider;
import com.sydato.android.controller.TwitterProvider;
import com.sydato.android.controller.WebViewBasedProvider;
import com.sydato.android.ui.view.LinkAccountFragmentView;
import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;
import java.util.List;

public class LinkAccountFragment extends Fragment implements LinkAccountFragmentView.Listener {

    private LinkAccountFragmentView view;

    /**
     * One activity wrapper is shared by the Twitter and LinkedIn web-view providers and is marked
     * destroyed in onDestroy.
     */
    private WebViewBasedProvider.ActivityWrapper wrapper;

    private FacebookProvider facebookProvider;
    private GoogleProviderWrapper googleProviderWrapper;
    private UiLifecycleHelper uiLifecycleHelper;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_linkaccount, container, false);

        this.view = new LinkAccountFragmentView(makeProviders(), inflater, fragmentView);
        this.view.setListener(this);

        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wrapper = new WebViewBasedProvider.ActivityWrapper(getActivity());

        // The null checks create each provider only once per fragment instance. uiLifecycleHelper
        // is set only inside this block, so it always belongs to the current Facebook provider.
        if (facebookProvider == null) {
            facebookProvider = new FacebookProvider(this);
            uiLifecycleHelper = facebookProvider.getUiLifecycleHelper();
        }

        if (googleProviderWrapper == null) {
            // Build.isNativeGooglePlusLogin picks which Google sign-in style the wrapper uses for
            // this activity.
            googleProviderWrapper = new GoogleProviderWrapper(Build.isNativeGooglePlusLogin(getActivity()), this, getActivity());
        }

        // The saved state is handed to the Facebook helper so it can restore its own state.
        uiLifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        uiLifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The shared wrapper is marked destroyed before the Facebook helper is torn down, so the
        // web-view providers can see the activity is gone.
        wrapper.setDestroyed(true);
        uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both helpers; this method does not filter by request code.
        googleProviderWrapper.onActivityResult(requestCode, resultCode, data);
    }

    private List<Provider> makeProviders() {
        // Providers are added in this order, with the Facebook and Google entries being the same
        // instances that receive the lifecycle calls.
        List<Provider> providers = new ArrayList<>();
        providers.add(facebookProvider);
        providers.add(new TwitterProvider(wrapper));
        providers.add(new LinkedInProvider(wrapper));
        providers.add(googleProviderWrapper);
        return providers;
    }

    @Override
    public void onAccountLinked() {
        // A successful link ends the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
