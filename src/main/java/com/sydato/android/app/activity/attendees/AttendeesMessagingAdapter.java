/*
 * Configures the shared user list adapter for attendee messaging: false goes to the base
 * constructor, the empty state uses the empty-attendees layout and rows get view type 5.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.rest.model.User;

public class AttendeesMessagingAdapter extends UserRecyclerViewAdapter<User> {

    public AttendeesMessagingAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener, false);
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_attendees;
    }

    @Override
    protected int getAttendeeAdapterItemViewType() {
        // This matches the threshold at which the attendees container stops stashing items during
        // search.
        return 5;
    }
}
