/*
 * Lists search results in a row layout chosen by globalSearch. It tags each new row with the
 * download method "search", no method type and an empty category. Results come in through
 * SearchAdapter's setResults and addResults.
 */
package com.sydato.android.home.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.GuideRowView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.bindableadapter.BindableViewHolder;

public class HomeSearchAdapter extends SearchAdapter<HomeGuide, GuideRowView> {

    public HomeSearchAdapter(boolean globalSearch) {
        // Global search uses its own item layout; otherwise the standard home guide row is used.
        super(globalSearch ? R.layout.view_global_search_guide_item : R.layout.home_guide_item_row);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast depends on the base adapter creating BindableViewHolder instances whose view is
        // a GuideRowView.
        BindableViewHolder viewHolder = (BindableViewHolder) super.onCreateViewHolder(parent, viewType);
        ((GuideRowView) viewHolder.getView()).setDownloadMethod("search");
        ((GuideRowView) viewHolder.getView()).setMethodType(null);
        ((GuideRowView) viewHolder.getView()).setCategory("");

        return viewHolder;
    }
}
