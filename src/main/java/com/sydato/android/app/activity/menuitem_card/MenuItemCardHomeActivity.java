/*
 * Hosts a MenuItemCardHomeFragment as the activity's single fragment, handing this activity and
 * the new fragment to Util.transferExtras before returning it.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.SingleFragmentActivity;
import com.sydato.android.util.Util;

public class MenuItemCardHomeActivity extends SingleFragmentActivity {
    @Override
    protected Fragment makeFragment() {
        MenuItemCardHomeFragment fragment = new MenuItemCardHomeFragment();

        Util.transferExtras(this, fragment);

        return fragment;
    }
}
