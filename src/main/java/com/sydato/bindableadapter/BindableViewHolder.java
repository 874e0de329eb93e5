/*
 * Wraps a row view that is also an ItemBinder and forwards bindObject and setTag to it, so
 * adapters can bind through the holder without knowing the view's type.
 */
package com.sydato.bindableadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BindableViewHolder<DATA, VIEW extends View & ItemBinder<DATA>> extends RecyclerView.ViewHolder implements ItemBinder<DATA> {

    private VIEW view;

    public BindableViewHolder(VIEW view) {
        super(view);
        this.view = view;
    }

    public VIEW getView() {
        return view;
    }

    @Override
    public void bindObject(DATA item) {
        view.bindObject(item);
    }

    public void setTag(Object tag) {
        view.setTag(tag);
    }
}
