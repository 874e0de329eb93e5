/*
 * Binds attendee rows for the latest check-ins card by reusing AttendeesAdapter with a null list
 * argument and both flags false. Before the parent binds a row of view type 6, it hides that row's
 * right action margin.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeesAdapter;

/**
 * Attendee adapter for the latest check-ins card
 */
public class LatestCheckinsAdapter extends AttendeesAdapter {

    public LatestCheckinsAdapter(final Context context) {
        super(context, null, false, false);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        final int viewType = getItemViewType(position);

        if (viewType == 6) {
            View itemView = viewHolder.itemView;
            // The margin is changed before the parent binding runs, so the parent binds an already
            // adjusted row.
            itemView.findViewById(R.id.attendeeItemActionRightMargin).setVisibility(View.GONE);
        }

        super.onBindViewHolder(viewHolder, position);
    }

    // No keyline on the last row
    @Override
    protected boolean shouldShowRowKeylineLast() {
        return false;
    }

}
