/*
 * Hosts a LinkAccountFragment on a single-fragment screen titled with LINK_ACCOUNT, with the
 * action bar home icon hidden.
 */
package com.sydato.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.R;
import com.sydato.android.app.fragment.LinkAccountFragment;

public class LinkAccountActivity extends SingleFragmentActivity {

    public static void start(Fragment fragment) {
        // Uses the fragment's host activity as the intent context, so the fragment must be
        // attached when this is called.
        fragment.startActivity(new Intent(fragment.getActivity(), LinkAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setTitle(R.string.LINK_ACCOUNT);
    }

    @Override
    protected Fragment makeFragment() {
        return new LinkAccountFragment();
    }
}
