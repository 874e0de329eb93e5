/*
 * Generic list adapter that inflates one layout resource per row and binds it from an in-memory
 * list of items. getView creates each view once, stores whatever createRow returns as its tag, and
 * for every position passes that tag and the item to bindView. Subclasses that need a different
 * view override createView.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

public abstract class ResourceAdapter<ITEM> extends BaseAdapter {

    private final int resource;
    /**
     * Starts as an empty list; setItems may set null, which getCount treats as zero rows.
     */
    protected List<ITEM> items = Collections.emptyList();
    private LayoutInflater inflater;

    protected ResourceAdapter(int resource) {
        this.resource = resource;
    }

    public void setItems(List<ITEM> items) {
        this.items = items;
        // Invalidation, rather than a change notice, tells the list view that the old data is
        // gone.
        notifyDataSetInvalidated();
    }

    public List<ITEM> getItems() {
        // Returns a read-only view, not a copy, so changes to the list passed to setItems show
        // through it; a null list makes this throw NullPointerException.
        return Collections.unmodifiableList(items);
    }

    public void clear() {
        this.items = Collections.emptyList();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ITEM getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable across setItems.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent, position);
            // A subclass createView that returns null ends in this IllegalStateException.
            if (convertView == null) {
                throw new IllegalStateException("Must override getViewResource or createView");
            }
            convertView.setTag(createRow(convertView));
        }

        bindView(convertView.getTag(), getItem(position));
        return convertView;
    }

    protected abstract void bindView(Object row, ITEM item);

    protected abstract Object createRow(View view);

    protected View createView(ViewGroup parent, int position) {
        return getInflater(parent.getContext()).inflate(resource, parent, false);
    }

    protected LayoutInflater getInflater(Context context) {
        // The inflater is created from the first parent's context and reused for all later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }
}
