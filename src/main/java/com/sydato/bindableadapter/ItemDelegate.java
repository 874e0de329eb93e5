/*
 * Describes one kind of row: the data class, the view class the inflated layout must be, and the
 * layout resource to inflate. onCreateViewHolder inflates that layout and wraps it in a
 * BindableViewHolder, and onBindViewHolder binds an item through the holder.
 */
package com.sydato.bindableadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.bindableadapter.exception.LayoutWrongTypeException;

public class ItemDelegate<DATA, VIEW extends View & ItemBinder<DATA>> {

    private Class<VIEW> viewClass;
    private Class<DATA> dataClass;
    private int layoutResource;

    public ItemDelegate(Class<DATA> dataClass, Class<VIEW> viewClass, int layoutResource) {
        this.dataClass = dataClass;
        this.viewClass = viewClass;
        this.layoutResource = layoutResource;
    }

    public BindableViewHolder<DATA, VIEW> onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutResource, parent, false);

        // The runtime check is needed because the cast to VIEW erases to View and cannot catch a
        // wrong class; a mismatch throws LayoutWrongTypeException with the layout's resource name,
        // the expected class and the inflated class.
        if (viewClass.isInstance(view)) {
            return new BindableViewHolder<DATA, VIEW>((VIEW) view);
        }

        throw new LayoutWrongTypeException(parent.getResources().getResourceName(layoutResource), viewClass.getName(), view
                .getClass()
                .getName());
    }

    public void onBindViewHolder(BindableViewHolder<DATA, VIEW> holder, DATA item) {
        holder.bindObject(item);
    }

    public Class<VIEW> getViewClass() {
        return viewClass;
    }

    public Class<DATA> getDataClass() {
        return dataClass;
    }

    public int getLayoutResource() {
        return layoutResource;
    }
}
