/*
 * onCreate fills guideId and id and turns the options menu on before any menu callback runs. Those
 * callbacks then delegate to the MenuDelegate.Observable that screens register their entries with.
 */
package com.sydato.android.app.activity.guide;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.activity.menu.MenuDelegate;

/**
 * Fragment form of ModuleActivity: a module screen inside the guide container. It reads the
 * item's "id" from its arguments, knows its guide's id, and keeps its own options menu entries
 * (menuObservable), which it adds to the host's menu.
 */
public class ModuleFragment extends com.sydato.android.app.fragment.ModuleFragment {

    public final MenuDelegate.Observable menuObservable = new MenuDelegate.Observable();
    protected long guideId;
    protected long id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without a guide gets guideId 0.
        guideId = getGuide() != null ? getGuide().getGuideId() : 0;
        id = Util.getLong(getArguments(), "id");
        // Without this, the host never calls onCreateOptionsMenu, and menuObservable's entries
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuObservable.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menuObservable gets the first chance; the superclass sees the item only when no
        // registered entry consumed it.
        return menuObservable.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
