/*
 * Extends SingleFragmentActivity rather than the module variant, and runs the item fragment
 * through Util.transferExtras before handing it over.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.RssInfoFragment;
import com.sydato.android.util.Util;

/**
 * One RSS item on its own screen (RssInfoFragment), opened from an RSS feed.
 */
public class RssInfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment makeFragment() {
        RssInfoFragment fragment = new RssInfoFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
