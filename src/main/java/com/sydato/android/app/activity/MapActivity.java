/*
 * Hosts a MapContainerFragment that receives this activity's intent extras. The action bar title
 * is the name of the guide's menu item whose purpose is Maps, or the title extra when there is no
 * such item.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.sydato.android.app.fragment.MapContainerFragment;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Util;

public class MapActivity extends SingleFragmentModuleActivity {
    @Override
    protected Fragment makeFragment() {
        final MapContainerFragment fragment = new MapContainerFragment();
        // Copies the intent extras into the fragment before it is returned and added.
        Util.transferExtras(this, fragment);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getModuleName());
        ActionBarUtil.setHomeButton(getApplicationContext(), actionBar);

        return fragment;
    }

    private String getModuleName() {
        // Looks up the single menu item whose Purpose is Maps in the guide's own database.
        GuideMenuItem maps = getGuide()
                .getDatabase(this)
                .getSession()
                .getGuideMenuItemDao()
                .queryBuilder()
                .where(GuideMenuItemDao.Properties.Purpose.eq("Maps"))
                .unique();

        // For example, if no Maps item is found, the title comes from the intent's title string
        // extra.
        return (maps == null) ? getIntent().getStringExtra("title") : maps.getName();
    }
}
