package com.sydato.android.feature.user.profile.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.feed.model.ActivityFeedEvent;
import com.sydato.android.feed.ui.ViewHolderEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert list that holds a single null entry as a placeholder for the empty state, so the
 * RecyclerView draws one "empty" row rather than nothing.
 */
public class UserProfileAlertsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ALERT = 0;
    public static final int VIEW_TYPE_EMPTY = 1;

    protected List<ActivityFeedEvent> alertList = new ArrayList<>();

    public boolean isEmpty() {
        // The single-null placeholder row counts as empty, the same as an empty list.
        return alertList == null || alertList.isEmpty() || (alertList.size() == 1 && getItemViewType(0) == VIEW_TYPE_EMPTY);
    }

    public void setAllItems(List<ActivityFeedEvent> items) {
        alertList.clear();

        if (items != null && ! items.isEmpty()) {
            alertList.addAll(items);
        }

        // Adds the null placeholder whenever no items arrived, so after this call the list always
        // has at least one entry.
        if (alertList != null && alertList.isEmpty()) {
            alertList.add(null);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on the whole list, not on position: either every row is an alert,
        // or the only row is the empty view.
        return shouldShowEmptyView() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ALERT;
    }

    protected boolean shouldShowEmptyView() {
        return alertList == null || (alertList.size() == 1 && alertList.get(0) == null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_ALERT ?
               new ViewHolderAlert(parent) :
               new ViewHolderEmpty(parent, getEmptyViewLayoutResource());
    }

    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_alerts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ALERT) {
            ((ViewHolderAlert) holder).configure(alertList.get(position), position == getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return alertList != null ? alertList.size() : 0;
    }
}
