/*
 * Adapter of guide rows that, after the parent binds each row's guide, gives every row the same
 * method type string.
 */
package com.sydato.android.home.feed.view;

import android.support.v7.widget.RecyclerView;

import com.sydato.android.home.model.HomeGuide;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.bindableadapter.BindableViewHolder;

public class GuideCardAdapter<T extends GuideView> extends BindableAdapter<HomeGuide, T> {
    private String methodType;

    public GuideCardAdapter(int itemLayoutResId) {
        super(itemLayoutResId);
    }

    /**
     * Only rows bound after this call get the new value; rows already on screen keep the old one
     * until they are rebound.
     */
    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds the guide first. The method type is then set on the holder's view,
        // which is cast to GuideView as T requires.
        super.onBindViewHolder(holder, position);
        ((GuideView)((BindableViewHolder)holder).getView()).setMethodType(methodType);
    }
}
