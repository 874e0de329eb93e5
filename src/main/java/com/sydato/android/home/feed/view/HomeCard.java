/*
 * Base for home-feed cards: a vertical LinearLayout that binds one feed item and can collapse
 * itself inside a RecyclerView.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.bindableadapter.ItemBinder;

abstract public class HomeCard<T extends HomeFeedItem> extends LinearLayout implements ItemBinder<T> {
    protected int topMargin;
    protected int bottomMargin;
    protected boolean isShowing = true;

    public HomeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Hiding sets height to 1, width to 0 and both margins to 0, saving the margins first, but
     * only on the shown-to-hidden step; showing restores wrap height, full width and the saved
     * margins. Repeat calls with the same value do nothing. The layout params must be
     * RecyclerView.LayoutParams.
     */
    protected void setIsShowing(boolean isShowing) {
        if (isShowing != this.isShowing) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
            if (this.isShowing) {
                topMargin = layoutParams.topMargin;
                bottomMargin = layoutParams.bottomMargin;
            }
            this.isShowing = isShowing;
            layoutParams.height = isShowing ? LayoutParams.WRAP_CONTENT : 1;
            layoutParams.width = isShowing ? LayoutParams.MATCH_PARENT : 0;
            layoutParams.topMargin = isShowing ? topMargin : 0;
            layoutParams.bottomMargin = isShowing ? bottomMargin : 0;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    abstract public void bindObject(T item);
}
