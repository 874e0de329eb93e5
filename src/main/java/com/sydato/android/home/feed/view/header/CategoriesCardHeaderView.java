/*
 * Shows the view-all button only when the bound item reports more results, and on click opens the
 * category list for the item's detail URL.
 */
package com.sydato.android.home.feed.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.home.feed.model.CategoriesItem;
import com.sydato.android.home.list.CategoryListActivity;

public class CategoriesCardHeaderView extends BaseCardHeaderView<CategoriesItem> {
    public CategoriesCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(CategoriesItem item) {
        super.bindObject(item);
        setViewAllVisible(item.hasMoreResults());
    }

    @Override
    public void onClick(View v) {
        // Reads currentItem, which bindObject must have set.
        CategoryListActivity.start(v.getContext(), currentItem.getDetailUrl());
    }
}
