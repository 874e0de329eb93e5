/*
 * Binds a ListView to an RssAdapter. It appends or clears items through the adapter. Clicking a
 * row posts an RssClicked event carrying the item at that position.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.messaging.event.RssClicked;
import com.sydato.android.model.RssItem;
import com.sydato.android.ui.adapter.RssAdapter;

import java.util.List;

public class RssList implements AdapterView.OnItemClickListener {

    private final RssAdapter adapter;
    private final Context context;
    private final ListView list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RssItem item = adapter.getItem(position);
        // Clicks are not handled here; they go out only as a posted event.
        new RssClicked(item).post();
    }

    public RssList(ListView rssListView){
        this.context = rssListView.getContext();
        this.adapter = new RssAdapter(context);
        this.list = rssListView;
        rssListView.setOnItemClickListener(this);
        rssListView.setAdapter(adapter);
    }

    public void clearRssItems() {
        adapter.clear();
    }

    /**
     * Appends after any items already present, so callers replace the list by calling
     * clearRssItems first.
     */
    public void addRssItems(List<RssItem> rssFeed) {
        for(RssItem rssItem: rssFeed) {
            adapter.add(rssItem);
        }
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
