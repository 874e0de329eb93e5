/*
 * Shows view-all when the bound item has more results, and on click opens the category detail
 * screen with the item's URL, title resource and card type.
 */
package com.sydato.android.home.feed.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.home.feed.model.GuidesItem;
import com.sydato.android.home.list.CategoryDetailActivity;

public class GuidesCardHeaderView extends BaseCardHeaderView<GuidesItem> {

    /**
     * Hides the base class's currentItem; bindObject sets this copy after calling super, and
     * onClick reads only this one.
     */
    private GuidesItem currentItem;

    public GuidesCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        CategoryDetailActivity.start(v.getContext(), currentItem.getDetailUrl(), currentItem.getTitleRes(),
                currentItem.getCardType()
        );
    }

    @Override
    public void bindObject(GuidesItem item) {
        super.bindObject(item);
        currentItem = item;
        setViewAllVisible(currentItem.hasMoreResults());
    }
}
