/*
 * Supplies PoisFragment to SingleFragmentModuleActivity after Util.transferExtras, and adds to the
 * base action bar the intent's title, a home button and a tinted back icon.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.sydato.android.R;
import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Util;

/**
 * The POI and exhibitor list (or grid) module; the intent's extras (category, mode, title) go to
 * the fragment.
 */
public class PoisActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        PoisFragment fragment = new PoisFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }

    @Override
    protected void initActionBar() {
        // Base setup runs first. The title then comes from the "title" extra, and the home button
        // and back icon change only when an action bar exists.
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("title"));
            ActionBarUtil.setHomeButton(getApplicationContext(), actionBar);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }
    }
}
