/*
 * Header for featured guides that hides the view-all button at construction and keeps the base
 * class's empty click handler.
 */
package com.sydato.android.home.feed.view.header;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.home.feed.model.FeaturedGuideItem;

public class FeaturedGuideCardHeaderView extends BaseCardHeaderView<FeaturedGuideItem> {
    public FeaturedGuideCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewAllVisible(false);
    }
}
