/*
 * Supplies a search menu item whose action opens the search screen for this guide.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.app.activity.SearchableActivity;

public class SearchGuideMenuItem implements MenuItemDescriptor {

    private final Activity activity;

    private final long guideId;

    @Override
    public MenuItem getMenuItem() {
        return new MenuItem(R.id.search, R.string.SEARCH_GUIDE);
    }

    @Override
    public void action() {
        SearchableActivity.start(activity, guideId);
    }

    public SearchGuideMenuItem(Activity activity, long guideId) {
        this.activity = activity;
        this.guideId = guideId;
    }
}
