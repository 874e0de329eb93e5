/*
 * Lists upcoming-guide suggestions in the standard home guide row. It tags each new row with the
 * download method "search_suggestion", no method type and an empty category. Unlike
 * HomeSearchAdapter, its layout is fixed.
 */
package com.sydato.android.home.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.GuideRowView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.bindableadapter.BindableViewHolder;

public class SearchEmptyAdapter extends BindableAdapter<HomeGuide, GuideRowView> {

    public SearchEmptyAdapter() {
        super(R.layout.home_guide_item_row);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast depends on BindableAdapter creating a BindableViewHolder whose view is a
        // GuideRowView.
        BindableViewHolder viewHolder = (BindableViewHolder) super.onCreateViewHolder(parent, viewType);
        ((GuideRowView) viewHolder.getView()).setDownloadMethod("search_suggestion");
        ((GuideRowView) viewHolder.getView()).setMethodType(null);
        ((GuideRowView) viewHolder.getView()).setCategory("");

        return viewHolder;
    }
}
