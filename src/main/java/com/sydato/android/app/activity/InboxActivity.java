/*
 * Supplies InboxFragment to SingleFragmentModuleActivity through makeFragment, running
 * Util.transferExtras on it with this activity first.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.InboxFragment;
import com.sydato.android.util.Util;

/**
 * The guide's inbox: InboxFragment on its own screen.
 */
public class InboxActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        InboxFragment fragment = new InboxFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
