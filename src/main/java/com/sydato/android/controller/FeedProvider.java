/*
 * Supplies a new FullFeedFragment each time the FragmentResolver base provider asks for one.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.feed.ui.FullFeedFragment;

public class FeedProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new FullFeedFragment();
    }

}
