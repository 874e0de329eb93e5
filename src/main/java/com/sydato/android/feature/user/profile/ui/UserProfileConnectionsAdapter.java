package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.app.activity.attendees.AttendeesAdapter;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;

import java.util.ArrayList;
import java.util.List;

/**
 * Connections list on the profile: incoming requests first, then connections. Attendees are not
 * shown.
 */
public class UserProfileConnectionsAdapter extends AttendeesAdapter {

    /**
     * At least one incoming request stays visible when the section is collapsed.
     */
    private final int MIN_INCOMING_REQUESTS = 1;

    public UserProfileConnectionsAdapter(Context context, View.OnClickListener clickListener) {
        super(context, clickListener, true, true);
    }

    @Override
    public List<AttendeeAdapterItem> getAllItems() {
        // Returns only the rows after the request block, starting at lastIncomingRequestIndex + 1.
        // Both null and empty give null, not an empty list.
        return itemList != null && ! itemList.isEmpty() ?
               new ArrayList<>(itemList.subList(lastIncomingRequestIndex + 1, itemList.size())) :
               null;
    }

    @Override
    public void setAllItems(List<Attendee> attendees, List<Connection> connections, List<Invitation> invitations) {
        // Collapses the request section before rebuilding, so each reload starts with the minimum
        // number of requests shown.
        showLessRequests();

        itemListAll.clear();
        // The order matters: requests must come before connections for getAllItems' slice to be
        // correct.
        addIncomingRequests(invitations);
        addConnections(connections);

        // itemList is a separate copy, so filtering it leaves itemListAll whole.
        itemList = new ArrayList<>(itemListAll);

        onFinishedSettingAllItems();
    }

    @Override
    protected boolean shouldShowRowKeyline(int index) {
        // No keyline on an incoming request row when the next row is a view-less or view-all row
        return getItemViewType(index) == AttendeeAdapterItem.INCOMING_REQUEST_VIEW_HOLDER &&
               (getItemViewType(index + 1) == AttendeeAdapterItem.INCOMING_REQUEST_VIEW_LESS_VIEW_HOLDER || getItemViewType(index + 1) == AttendeeAdapterItem.INCOMING_REQUEST_VIEW_ALL_VIEW_HOLDER) ?
               false :
               super.shouldShowRowKeyline(index);
    }

    @Override
    protected int getMinIncomingRequestsToShow() {
        return MIN_INCOMING_REQUESTS;
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_connections_user_profile;
    }
}
