/*
 * Shared view logic for the fragment that lists points of interest, with subclasses supplying the
 * grid or list widget. It toggles the empty message and the progress bar. Once data has loaded, it
 * installs the adapter and click handlers that forward to the fragment's action mode logic.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.ui.adapter.PoiAdapter;

public abstract class PoisFragmentView {
    private final TextView noResultsView;
    private final ProgressBar progressBar;

    private final PoisFragment poisFragment;

    public PoisFragmentView(View view, PoisFragment poisFragment) {
        noResultsView = (TextView) view.findViewById(R.id.empty);
        progressBar = (ProgressBar) view.findViewById(R.id.loadingPoisFragment);

        this.poisFragment = poisFragment;
    }

    public void showNoResults(boolean shouldShow) {
        if (shouldShow) noResultsView.setVisibility(View.VISIBLE);
        else noResultsView.setVisibility(View.GONE);
    }

    public void showProgressBar(boolean shouldShow) {
        if (shouldShow) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
    }

    /**
     * Can run after every load. The adapter and both listeners are installed only when none is
     * present yet. The progress bar is hidden each time, and the empty message follows the current
     * count, so it is shown for zero items.
     */
    public void setUpViewsAfterLoading(PoiAdapter adapter) {
        showProgressBar(false);
        showNoResults(adapter.getCount() == 0);
        if (getAbsListView().getAdapter() == null) {
            setListAdapter(adapter);
        }
        if (getAbsListView().getOnItemClickListener() == null) {
            getAbsListView().setOnItemClickListener(new ItemClickListener());
        }
        if (getAbsListView().getOnItemLongClickListener() == null) {
            getAbsListView().setOnItemLongClickListener(new ItemLongClickListener());
        }
    }

    protected abstract AbsListView getAbsListView();

    public abstract void setListAdapter(ListAdapter adapter);

    protected class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            poisFragment.actionModeAwareClickLogic(position);
        }
    }

    protected class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            return poisFragment.getActionMode() == null && poisFragment.getAdapter().getItem(position).isCanAddTodo() && poisFragment.checkItemThenStartActionMode(position);


        }
    }
}
