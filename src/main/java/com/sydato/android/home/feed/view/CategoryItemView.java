/*
 * Abstract clickable row that shows one Category's icon and name and opens its detail screen on
 * tap. The constructor builds a tint filter from the subclass's color resource. bindObject stores
 * the category, tints the icon only for tintable categories, and loads the icon URL and the name.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.home.list.CategoryDetailActivity;
import com.sydato.android.home.model.Category;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.bindableadapter.ItemBinder;

public abstract class CategoryItemView extends LinearLayout implements View.OnClickListener, AppThemeThemeable, ItemBinder<Category> {

    @BindView(com.sydato.android.R.id.categoryIcon)
    ImageSetImageView categoryIcon;

    @BindView(com.sydato.android.R.id.categoryName)
    TextView categoryName;

    protected Category currentItem;

    protected PorterDuffColorFilter colorFilter;

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // getTintResource runs inside this superclass constructor, before subclass fields are set,
        // so implementations must not read them.
        colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(context, getTintResource()), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void bindObject(Category item) {
        currentItem = item;
        // Passing null clears any tint left by an earlier bind of a recycled row.
        categoryIcon.setColorFilter(item.isTintable() ? colorFilter : null);
        categoryIcon.setUrl(item.getIcon());
        categoryName.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        // Needs bindObject to have run first, since currentItem is null until then.
        CategoryDetailActivity.start(v.getContext(), currentItem.getId(), currentItem.getName(), "categories");
    }

    /**
     * Color resource id that sets the icon tint at construction.
     */
    protected abstract int getTintResource();
}
