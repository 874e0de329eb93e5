/*
 * Card that lists a CategoriesItem's categories. After inflation, ButterKnife binds the header and
 * recycler view and attaches an adapter that inflates one home_feed_category_row per category.
 * bindObject passes the item to the header and replaces the adapter's items, so it needs
 * onFinishInflate to have run.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.home.feed.model.CategoriesItem;
import com.sydato.android.home.feed.view.header.CategoriesCardHeaderView;
import com.sydato.android.home.model.Category;
import com.sydato.bindableadapter.BindableAdapter;

public class CategoriesCard extends HomeCard<CategoriesItem> {
    /**
     * One adapter lives for the card's lifetime and is reused on every bind.
     */
    private BindableAdapter<Category, CategoryItemView> adapter = new BindableAdapter<>(R.layout.home_feed_category_row);

    @BindView(R.id.categoriesRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cardHeader)
    CategoriesCardHeaderView headerView;

    public CategoriesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before setAdapter, because recyclerView is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindObject(CategoriesItem item) {
        headerView.bindObject(item);
        adapter.setItems(item.getCategories());
    }
}
