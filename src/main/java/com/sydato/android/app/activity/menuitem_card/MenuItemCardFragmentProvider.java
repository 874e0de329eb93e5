/*
 * Supplies a new MenuItemCardHomeFragment, with no arguments, whenever the fragment resolver's
 * base provider asks for one.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.support.v4.app.Fragment;

import com.sydato.android.controller.urilauncher.FragmentResolver;

public class MenuItemCardFragmentProvider extends FragmentResolver.BaseProvider {
    @Override
    protected Fragment makeFragment() {
        return new MenuItemCardHomeFragment();
    }
}
