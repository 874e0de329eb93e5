/*
 * Presents a single Provider for Google sign-in that hands every call either to a native provider
 * or to a custom-tab browser provider. The choice is made once in the constructor. Native is used
 * only when the caller asks for it and Google Play Services is available; otherwise the browser
 * flow is used. Exactly one of the two provider fields is created, matching the final flag, so
 * each method takes the same branch for the object's whole life.
 */
package com.sydato.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sydato.android.controller.GoogleCustomTabProvider;
import com.sydato.android.controller.GoogleNativeProvider;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.Util;

/**
 * A wrapper for Google API (native or browser-based)
 */
public class GoogleProviderWrapper implements Provider {
    /**
     * Play Services is checked against the fragment's host activity, but the browser fallback is
     * built with the activity passed in separately.
     */
    public GoogleProviderWrapper(boolean useNative, Fragment fragment, Activity activity) {
        this.useNative = useNative && Util.isGooglePlayServicesAvailable(fragment.getActivity());
        if (this.useNative) {
            nativeProvider = new GoogleNativeProvider(fragment);
        } else {
            webProvider = new GoogleCustomTabProvider(activity);
        }
    }

    /**
     * This variant is for callers without a fragment, so both the availability check and either
     * provider use the given activity.
     */
    public GoogleProviderWrapper(boolean useNative, Activity activity) {
        this.useNative = useNative && Util.isGooglePlayServicesAvailable(activity);
        if (this.useNative) {
            nativeProvider = new GoogleNativeProvider(activity);
        } else {
            webProvider = new GoogleCustomTabProvider(activity);
        }
    }

    @Override
    public String getTitle() {
        return useNative ? nativeProvider.getTitle() : webProvider.getTitle();
    }

    @Override
    public String getProvider() {
        return useNative ? nativeProvider.getProvider() : webProvider.getProvider();
    }

    @Override
    public int getButtonId() {
        return useNative ? nativeProvider.getButtonId() : webProvider.getButtonId();
    }

    @Override
    public void setIcon(ImageView imageView) {
        if (useNative) {
            nativeProvider.setIcon(imageView);
        } else {
            webProvider.setIcon(imageView);
        }
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        if (useNative) {
            nativeProvider.getCredentials(listener);
        } else {
            webProvider.getCredentials(listener);
        }
    }

    @Override
    public String getDescriptionString(Context context) {
        return useNative ? nativeProvider.getDescriptionString(context) : webProvider.getDescriptionString(context);
    }

    /**
     * Only the native flow consumes activity results. In browser mode the results are ignored
     * here, so callers may forward them without checking the mode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (useNative) {
            nativeProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fixed at construction. It decides which of the two provider fields below is non-null, and
     * the other stays null.
     */
    private final boolean useNative;
    private GoogleNativeProvider nativeProvider;
    private GoogleCustomTabProvider webProvider;
}
