/*
 * Base adapter for lists whose rows can be checked; subclasses keep the checked set behind the
 * abstract methods, and toggleCheck flips one row through them. Whether action mode is shown is
 * asked of an optional listener.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CheckableRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface ActionModeListener {
        boolean isActionModeShown();
    }

    protected ActionModeListener actionModeListener;

    public abstract boolean isChecked(int position);
    public abstract void uncheck(int position);
    public abstract void clearChecked();
    public abstract void check(int position);
    public abstract int numChecked();

    public void toggleCheck(int position) {
        if(isChecked(position)) {
            uncheck(position);
        } else {
            check(position);
        }
        // Rebinds every row rather than only the toggled position.
        notifyDataSetChanged();
    }

    public boolean isActionModeShown() {
        // Reports false while no listener is set.
        return (actionModeListener != null && actionModeListener.isActionModeShown());
    }

    public static class VH extends RecyclerView.ViewHolder {
        public VH(View itemView) {
            super(itemView);
        }
    }
}
