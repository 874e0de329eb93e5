/*
 * Wraps one activity-feed event row for a RecyclerView by inflating the alert item layout and
 * binding the event and its last-row flag to that view.
 */
package com.sydato.android.feature.user.profile.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.feed.model.ActivityFeedEvent;

public class ViewHolderAlert extends RecyclerView.ViewHolder {

    private ActivityFeedEventItemView itemView;

    public ViewHolderAlert(ViewGroup viewGroup) {
        super(
            LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.view_alert_item, viewGroup, false)
        );
        // The layout root must be an ActivityFeedEventItemView, or this cast fails during
        // construction.
        this.itemView = (ActivityFeedEventItemView) super.itemView;
    }

    /**
     * @param event ActivityFeedEvent
     * @param isLastItem Whether this is the last item in the list
     */
    public void configure(ActivityFeedEvent event, boolean isLastItem) {
        itemView.bindObject(event);
        itemView.setLastItem(isLastItem);
    }
}
