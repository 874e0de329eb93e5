/*
 * Supplies the feed fragment to SingleFragmentModuleActivity through makeFragment, running
 * Util.transferExtras on it with this activity before returning it.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.feed.ui.FullFeedFragment;
import com.sydato.android.util.Util;

/**
 * The guide's feed: FullFeedFragment on its own screen.
 */
public class FeedActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        FullFeedFragment fragment = new FullFeedFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
