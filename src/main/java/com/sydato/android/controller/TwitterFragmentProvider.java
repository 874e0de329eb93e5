/*
 * makeFragment returns a new TwitterFragment on every call; the rest of the provider behaviour
 * comes from FragmentResolver.BaseProvider.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.TwitterFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows the Twitter module inside the guide container.
 */
public class TwitterFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new TwitterFragment();
    }
}
