/*
 * Gives a ModularActivity the list helpers of ListActivity. getListView finds the list lazily in
 * the content view, attaches the empty view and routes row taps to onListItemClick. setListAdapter
 * goes through the same lookup.
 */
package com.sydato.android.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A guide screen built around one list, as ListActivity does: the content layout holds a ListView
 * with id android.R.id.list, and the view with id android.R.id.empty shows while the list is empty.
 */
@Deprecated
public class ModularListActivity extends ModularActivity {

    private ListView listView;

    public ListView getListView() {
        // A null result is not cached, so the lookup is retried on each call until the content
        // view holds the list. Calling this before setContentView therefore just returns null.
        if (listView == null) {
            listView = (ListView) findViewById(android.R.id.list);
            View empty = findViewById(android.R.id.empty);
            if (listView != null && empty != null) {
                listView.setEmptyView(empty);
            }
            // The listener casts the parent back to ListView, which holds because it is only set
            // on this list.
            if (listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onListItemClick((ListView) parent, view, position, id);
                    }
                });
            }
        }
        return listView;
    }

    /**
     * A row of the list was tapped, as ListActivity reports it; subclasses override it.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }

    public void setListAdapter(ListAdapter adapter) {
        // Throws a NullPointerException when the layout has no android.R.id.list view.
        getListView().setAdapter(adapter);
    }
}
