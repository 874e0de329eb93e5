package com.sydato.android.ui.view;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sydato.android.app.fragment.CheckableFragment;
import com.sydato.android.ui.adapter.CheckableAdapter;

/**
 * Base ActionMode callback for a fragment whose list items can be checked. The title shows the
 * adapter's checked count, and subclasses supply the adapter, the menu and item handling. When the
 * mode ends, the fragment's reference is cleared if it still points to that mode, and all checks
 * are cleared.
 */
public abstract class ModeCallback implements ActionMode.Callback {
    protected CheckableFragment fragment;
    protected String productIdentifier;

    public ModeCallback(CheckableFragment fragment, String productIdentifier) {
        this.fragment = fragment;
        this.productIdentifier = productIdentifier;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        setMenu(inflater, menu);
        mode.setTitle(String.valueOf(getAdapter().numChecked()));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // A mode that is no longer the fragment's current one is not refreshed; returning false
        // leaves its menu unchanged.
        if (fragment.getActionMode() != mode) {
            return false;
        }
        return updateActionMode(mode, menu);
    }

    protected boolean updateActionMode(ActionMode mode, Menu menu) {
        // The menu is cleared first so that setMenu does not add duplicate items when the mode is
        // refreshed.
        menu.clear();
        MenuInflater inflater = mode.getMenuInflater();
        setMenu(inflater, menu);
        mode.setTitle(String.valueOf(getAdapter().numChecked()));
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The identity check stops the destruction of an older mode from clearing a newer mode
        // stored in the fragment.
        if (mode == fragment.getActionMode()) {
            fragment.setActionModeToNull();
        }
        // Checks are cleared even for a stale mode, and notifyDataSetChanged redraws the list
        // without checked state.
        getAdapter().clearChecked();
        getAdapter().notifyDataSetChanged();
    }

    protected abstract CheckableAdapter getAdapter();

    @Override
    public abstract boolean onActionItemClicked(ActionMode mode, MenuItem menuItem);

    protected abstract void setMenu(MenuInflater inflater, Menu menu);
}
