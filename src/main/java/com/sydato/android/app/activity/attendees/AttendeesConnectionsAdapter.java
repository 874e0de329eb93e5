/*
 * Reuses AttendeesAdapter with headers on and pure attendees excluded, but replaces setAllItems.
 * Only incoming requests and connections are added, with no banner row and no attendee rows.
 * isBannerVisible returns false to match, so banner logic in callers stays off.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Connections" page of the attendees module: the current user's incoming requests, then the
 * accepted connections. Attendees the user is not connected with are not listed.
 */
public class AttendeesConnectionsAdapter extends AttendeesAdapter {

    public AttendeesConnectionsAdapter(Context context, View.OnClickListener clickListener) {
        super(context, clickListener, true, true);
    }

    @Override
    public void setAllItems(List<Attendee> attendees, List<Connection> connections, List<Invitation> invitations) {
        itemListAll.clear();
        incomingRequests.clear();
        // With no banner row, the request block starts at index 0.
        firstIncomingRequestOffset = 0;

        // The attendees list is ignored here, and no connection or invitation maps are built.
        addIncomingRequests(invitations);
        addConnections(connections);

        itemList = new ArrayList<>(itemListAll);
        onFinishedSettingAllItems();
    }

    @Override
    public boolean isBannerVisible() {
        return false;
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_connections;
    }
}
