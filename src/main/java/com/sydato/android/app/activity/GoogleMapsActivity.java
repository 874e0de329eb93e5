/*
 * Supplies a GoogleMapsFragment to SingleFragmentModuleActivity, first passing it through
 * Util.transferExtras with this activity. It then adds to the base action bar the intent's title,
 * a home button and a tinted back icon.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.sydato.android.R;
import com.sydato.android.app.fragment.GoogleMapsFragment;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Util;

/**
 * The Google map module; the intent's extras (poi, event, searchflg, locflg, terrain...) choose
 * what the map shows.
 */
public class GoogleMapsActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        GoogleMapsFragment fragment = new GoogleMapsFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }

    @Override
    protected void initActionBar() {
        // The base setup runs first so the changes below override it; an absent "title" extra
        // leaves a null title.
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        // With no action bar the title, home button and back icon are all skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("title"));
            ActionBarUtil.setHomeButton(getApplicationContext(), actionBar);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }
    }
}
