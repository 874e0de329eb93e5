/*
 * Drives the contextual action bar for a point-of-interest list, showing each of two menu entries
 * only when the adapter counts selected items to add to or remove from the to-do list, and passing
 * a tap on an entry to the owning fragment before ending the mode.
 */
package com.sydato.android.controller;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.adapter.PoiAdapter;
import com.sydato.android.ui.view.ModeCallback;

public class PoisModeCallback extends ModeCallback {

    private PoiAdapter adapter;

    public PoisModeCallback(PoisFragment f, PoiAdapter adapter, String tag) {
        super(f, tag);
        this.adapter = adapter;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        boolean ok = false;

        // Both handled ids end the action mode and return true, and any other id returns false.
        if (itemId == R.id.option1) {
            ((PoisFragment) fragment).addSelectedItemsFromTodo();

            mode.finish();

            ok = true;
        } else if (itemId == R.id.option2) {
            ((PoisFragment) fragment).removeSelectedItemsFromTodo();

            mode.finish();

            ok = true;
        }

        return ok;
    }

    @Override
    protected void setMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.action_mode_two_item, menu);

        // Visibility follows the adapter counts, so with taskToAdd at 0 the first entry stays
        // hidden.
        menu.findItem(R.id.option1)
                .setTitle(fragment.getContext().getString(R.string.INFO_TODO))
                .setVisible(adapter.taskToAdd > 0);
        menu.findItem(R.id.option2)
                .setTitle(fragment.getContext().getString(R.string.INFO_REMOVE))
                .setVisible(adapter.taskToRemove > 0);
    }

    @Override
    protected CheckableAdapter getAdapter() {
        return adapter;
    }
}
