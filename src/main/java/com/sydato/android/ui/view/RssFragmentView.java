/*
 * Controls a fragment layout that holds a progress overlay and a list of RSS items. It switches
 * between the loading and list states and passes item storage to RssList. Adding items also ends
 * the loading state.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentProgressIndeterminateOverlay;
import com.sydato.android.model.RssItem;

import java.util.List;

public class RssFragmentView {

    private final ComponentProgressIndeterminateOverlay loading;
    private final RssList list;
    private View view;
    private ListView listView;
    private final Context context;

    /**
     * Exactly one of the two views is shown, and GONE also frees its layout space.
     */
    public void showLoading(boolean visible) {
        if (visible) {
            loading.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        } else {
            loading.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only clears the items; the loading state stays as it was.
     */
    public void clearFeeds() {
        list.clearRssItems();
    }

    public void addRssItems(List<RssItem> items) {
        // Hides the loading overlay even when the item list is empty.
        showLoading(false);
        list.addRssItems(items);
    }

    public RssFragmentView(View view) {
        this.context = view.getContext();
        this.view = view;

        this.loading = (ComponentProgressIndeterminateOverlay) view.findViewById(R.id.loadingRss);
        this.listView = (ListView) view.findViewById(R.id.list);
        // listView must already be looked up here, because RssList binds its adapter and click
        // listener to it.
        this.list = initList(listView);
    }

    private RssList initList(ListView rssListView) {
        return new RssList(rssListView);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

}
