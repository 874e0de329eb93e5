/*
 * A layout that finds which third-party login providers have a matching button among its children,
 * wraps each one in a BaseProviderView and lets the owning screen attach one click listener to all
 * of them. On construction it registers an observer with the hosting ObservableActivity. That
 * observer forwards lifecycle callbacks to the UiLifecycleHelper taken from the FacebookProvider.
 * Providers are built lazily by initProviders, which runs from setListener or from the activity's
 * onPostCreate, whichever comes first. Once providerViews is non-empty, later calls do nothing.
 * setProviderViewEnabled looks providers up by name in the same list to enable and recolour their
 * buttons.
 */
package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.UiLifecycleHelper;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.GoogleProviderWrapper;
import com.sydato.android.auth.ThirdPartyProvider;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.FacebookProvider;
import com.sydato.android.controller.LinkedInProvider;
import com.sydato.android.controller.TwitterProvider;
import com.sydato.android.controller.WebViewBasedProvider;
import com.sydato.android.ui.view.BaseProviderView;
import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;
import java.util.List;

public class ProviderContainerView extends LinearLayout {
    /**
     * Parallel lists filled together by addProvider, so index i in each refers to the same
     * provider; a provider is added only when its button exists inside this layout.
     */
    private final List<BaseProviderView> providerViews = new ArrayList<>();
    private final List<Provider> providers = new ArrayList<>();

    /**
     * Set only outside edit mode; the constructor casts the context, so this view must be inflated
     * inside an ObservableActivity.
     */
    private ObservableActivity activity;
    /**
     * Taken from the FacebookProvider in initProviders; the observer callbacks call it, so they
     * depend on initProviders having run first.
     */
    private UiLifecycleHelper uiLifecycleHelper;

    private GoogleProviderWrapper googleProvider;
    private FacebookProvider facebookProvider;
    private TwitterProvider twitterProvider;
    private LinkedInProvider linkedInProvider;
    private ThirdPartyProvider customProvider;

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layout editors render in edit mode without a real activity, so the cast and the
        // registration are skipped there.
        if (!isInEditMode()) {
            activity = (ObservableActivity) context;
            activity.activityObservable.register(activityObserver);
        }
    }

    /**
     * Enables or disables a named provider's button and tints it. Enabled buttons get the
     * secondary icon colour. Disabled "twitter", "facebook", "linkedin" or "google" buttons get
     * that vendor's primary colour, and any other disabled name keeps the secondary colour. For
     * example, ("twitter", false) disables the button and tints it vendor_twitter_primary. Unknown
     * names, and providers whose button isn't in this layout, are ignored.
     */
    public void setProviderViewEnabled(String providerName, boolean enabled) {
        Provider provider = findProvider(providerName);
        if (provider != null) {
            // The id comes from the provider, and the search starts from this view, so only
            // buttons inside this container are found.
            ImageView providerButton = (ImageView) findViewById(provider.getButtonId());
            if (providerButton != null) {
                providerButton.setEnabled(enabled);
                int disabledColorId = R.color.app_bgd_icon_secondary;
                if (!enabled) {
                    if ("twitter".equals(providerName)) {
                        disabledColorId = R.color.vendor_twitter_primary;
                    } else if ("facebook".equals(providerName)) {
                        disabledColorId = R.color.vendor_facebook_primary;
                    } else if ("linkedin".equals(providerName)) {
                        disabledColorId = R.color.vendor_linkedin_primary;
                    } else if ("google".equals(providerName)) {
                        disabledColorId = R.color.vendor_google_primary;
                    }
                }
                // SRC_IN replaces the colour of every opaque pixel of the icon with the chosen
                // colour and keeps the icon's shape.
                providerButton.setColorFilter(getResources().getColor(disabledColorId), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Returns the live list rather than a copy; it stays empty until initProviders has run.
     */
    public List<Provider> getProviders() {
        return providers;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the registration made in the constructor, so the activity stops calling into
        // this detached view.
        activity.activityObservable.unregister(activityObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Shared by the Twitter and LinkedIn providers and flagged as destroyed when the activity is
     * destroyed.
     */
    private WebViewBasedProvider.ActivityWrapper wrapper;

    /**
     * Forwards the hosting activity's lifecycle to the UiLifecycleHelper; every callback after
     * onPostCreate relies on the helper created there or earlier.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            // Makes sure the providers and the helper exist before the helper's onCreate, in case
            // setListener was never called.
            initProviders();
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
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // The helper sees every result before the base observer decides the return value.
            uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
            return super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroy() {
            // Lets the web-view based providers that share this wrapper tell that the activity is
            // gone.
            wrapper.setDestroyed(true);
            uiLifecycleHelper.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            uiLifecycleHelper.onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        }
    };

    /**
     * Builds the providers if needed, then attaches the listener to every provider view present; a
     * second call replaces the listener on the same views.
     */
    public void setListener(LoginProviderViewListener loginProviderViewListener) {
        initProviders();
        for (BaseProviderView providerView : providerViews) {
            providerView.setListener(loginProviderViewListener);
        }
    }

    /**
     * Builds all five providers once and keeps those whose button exists here. Returns false
     * without doing anything in edit mode or when provider views already exist, otherwise true. A
     * container holding none of the buttons stays empty, so each later call builds the providers
     * again.
     */
    private boolean initProviders() {
        if (isInEditMode() || !providerViews.isEmpty()) {
            return false;
        }
        // The wrapper must exist before the Twitter and LinkedIn providers that take it.
        wrapper = new WebViewBasedProvider.ActivityWrapper(activity);
        facebookProvider = new FacebookProvider(activity);
        // Taken from this same FacebookProvider instance, so lifecycle forwarding reaches the
        // object that runs the Facebook login.
        uiLifecycleHelper = facebookProvider.getUiLifecycleHelper();
        googleProvider = new GoogleProviderWrapper(Build.isNativeGooglePlusLogin(activity), activity);
        twitterProvider = new TwitterProvider(wrapper);
        linkedInProvider = new LinkedInProvider(wrapper);
        customProvider = new ThirdPartyProvider(getContext());
        // Addition order fixes the order of both lists: facebook, google, twitter, linkedin,
        // custom, each skipped when its button is absent.
        addProvider(facebookProvider);
        addProvider(googleProvider);
        addProvider(twitterProvider);
        addProvider(linkedInProvider);
        addProvider(customProvider);
        return true;
    }

    /**
     * Dropping providers whose button is absent keeps each container managing only the buttons it
     * contains.
     */
    private void addProvider(Provider provider) {
        View providerButton = findViewById(provider.getButtonId());
        if (providerButton != null) {
            BaseProviderView providerView = new BaseProviderView(provider, providerButton);
            providerViews.add(providerView);
            providers.add(provider);
        }
    }

    /**
     * Linear search on the provider's name string that returns the first match. It returns null
     * when nothing matches or the list is still empty. providerName must not be null, because
     * equals is called on it.
     */
    private Provider findProvider(String providerName) {
        for (Provider p : providers) {
            if (providerName.equals(p.getProvider())) {
                return p;
            }
        }
        return null;
    }
}
