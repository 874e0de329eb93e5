/*
 * Recycler adapter that renders HomeGuide items in home_guide_item_row rows.
 */
package com.sydato.android.home.list;

import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.GuideRowView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.bindableadapter.BindableViewHolder;

public class CategoryGuideAdapter extends BindableAdapter<HomeGuide, GuideRowView> {
    private final String categoryName;
    private final String methodType;
    private final boolean isViewAll;

    public CategoryGuideAdapter(String categoryName, String methodType, boolean isViewAll) {
        super(R.layout.home_guide_item_row);
        this.categoryName = categoryName;
        this.methodType = methodType;
        this.isViewAll = isViewAll;
    }

    @Override
    public BindableViewHolder<HomeGuide, GuideRowView> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row settings are applied once, when a holder is created, so every row shares them:
        // category null in view-all mode, otherwise the category name, download method "browse",
        // and the card type as methodType.
        BindableViewHolder<HomeGuide, GuideRowView> viewHolder = (BindableViewHolder<HomeGuide, GuideRowView>) super.onCreateViewHolder(parent, viewType);

        viewHolder.getView().setCategory(isViewAll ? null : categoryName);
        viewHolder.getView().setDownloadMethod("browse");
        viewHolder.getView().setMethodType(methodType);

        return viewHolder;
    }
}
