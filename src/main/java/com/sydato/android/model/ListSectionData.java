/*
 * Adapts a list to the section adapter's data interface. Count and positional lookup come straight
 * from the list, and add appends to it. The list-taking constructor keeps the given list itself,
 * so outside changes to it show through here.
 */
package com.sydato.android.model;

import com.sydato.android.ui.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListSectionData<V> implements SectionAdapter.SectionData<V> {

    private final List<V> items;

    public ListSectionData(List<V> items) {
        this.items = items;
    }

    public ListSectionData() {
        items = new ArrayList<V>();
    }

    public void add(V item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public V getItem(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

}
