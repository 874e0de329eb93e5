/*
 * Module screen that shows a TwitterFragment. The fragment gets the intent extras through
 * Util.transferExtras, and the action bar gets the "title" extra and a home button from
 * ActionBarUtil.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.TwitterFragment;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Util;

public class TwitterActivity extends SingleFragmentModuleActivity {

    @Override
    public Fragment makeFragment() {
        Fragment fragment = new TwitterFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate inflates the layout and adds the fragment before the action bar
        // is adjusted below.
        super.onCreate(savedInstanceState);

        showTitle(getIntent().getExtras());
        ActionBarUtil.setHomeButton(getApplicationContext(), getSupportActionBar());
    }

    private void showTitle(Bundle extras) {
        if (extras != null && extras.containsKey("title")) {
            getSupportActionBar().setTitle(extras.getString("title"));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
