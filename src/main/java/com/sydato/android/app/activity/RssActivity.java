/*
 * Supplies RssFragment to SingleFragmentModuleActivity through makeFragment, running
 * Util.transferExtras on it with this activity first.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.RssFragment;
import com.sydato.android.util.Util;

/**
 * An RSS feed module: RssFragment on its own screen.
 */
public class RssActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        RssFragment fragment = new RssFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
