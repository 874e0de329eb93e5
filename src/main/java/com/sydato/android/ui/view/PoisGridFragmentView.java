/*
 * Grid form of the points-of-interest view: it finds its GridView in the given layout and hands it
 * to the shared logic.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sydato.android.R;
import com.sydato.android.app.fragment.PoisFragment;

public class PoisGridFragmentView extends PoisFragmentView {
    private final GridView gridView;

    public PoisGridFragmentView(View view, PoisFragment poisFragment) {
        super(view, poisFragment);
        gridView = (GridView) view.findViewById(R.id.gridView);
    }

    @Override
    protected AbsListView getAbsListView() {
        return gridView;
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // The adapter is assigned while holding this object's monitor.
        synchronized (this) {
            gridView.setAdapter(adapter);
        }
    }
}
