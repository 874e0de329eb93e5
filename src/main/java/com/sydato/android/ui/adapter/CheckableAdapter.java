/*
 * Base for list adapters whose rows can be checked by position. Subclasses store the checked
 * state; toggleCheck flips it and refreshes the list. An optional listener reports whether an
 * action mode is showing.
 */
package com.sydato.android.ui.adapter;

import android.widget.BaseAdapter;

public abstract class CheckableAdapter extends BaseAdapter
{
    public interface ActionModeListener{
        boolean isActionModeShown();
    }

    protected ActionModeListener actionModeListener;

    public void toggleCheck(int position)
    {
        if(isChecked(position))
            uncheck(position);
        else
            check(position);

        // Redraws rows so the checked look changes right after the toggle.
        notifyDataSetChanged();
    }

    public boolean isActionModeShown() {
        // With no listener attached this reports false.
        return actionModeListener != null && actionModeListener.isActionModeShown();
    }

    public abstract void check(int position);
    public abstract void uncheck(int position);
    public abstract boolean isChecked(int position);
    public abstract void clearChecked();
    public abstract int numChecked();

}
