/*
 * Drives a ListView of twitter4j statuses through a StatusAdapter it creates. Adding statuses
 * shows the list, tapping a row posts ShowStatus for that item, and scrolling near the end posts
 * LoadMore.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.messaging.event.LoadMore;
import com.sydato.android.messaging.event.ShowStatus;
import com.sydato.android.ui.adapter.StatusAdapter;

import java.util.List;

import twitter4j.Status;

public class StatusList implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final int THRESHOLD = 4;
    private final ListView list;
    private final StatusAdapter adapter;
    private final Context context;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new ShowStatus(adapter.getItem(position)).post();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 items and 8 visible this posts once the first visible index reaches
        // 9. An empty list posts at once. It posts again on every scroll callback while the
        // condition holds.
        if (totalItemCount - visibleItemCount < firstVisibleItem + THRESHOLD) {
            new LoadMore().post();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void hide() {
        list.setVisibility(View.GONE);
    }

    public void clearStatuses() {
        adapter.clear();
    }

    public void addStatuses(List<Status> statuses) {
        list.setVisibility(View.VISIBLE);
        // Statuses are appended to those already shown; clearStatuses empties the adapter for a
        // fresh load.
        for (Status status : statuses) {
            adapter.add(status);
        }
    }

    public StatusList(ListView list) {
        this.context = list.getContext();
        this.adapter = new StatusAdapter(context);
        this.list = list;
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
    }
}
