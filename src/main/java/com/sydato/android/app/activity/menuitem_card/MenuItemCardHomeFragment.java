/*
 * Inflates the menu item card home layout without attaching it to the container, because the
 * fragment manager attaches it; otherwise it relies on ModuleFragment's behaviour.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.ModuleFragment;

public class MenuItemCardHomeFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_menuitem_card_home, container, false);
    }
}
