/*
 * makeFragment returns a new RssFragment on every call; the rest of the behaviour comes from
 * FragmentResolver.BaseProvider.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.RssFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows an RSS feed module inside the guide container.
 */
public class RssProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new RssFragment();
    }
}
