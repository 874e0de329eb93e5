/*
 * Fills the attendees list from three server lists in a fixed order. setAllItems resets the
 * inherited lists, optionally adds a banner row and records where the request block starts. It
 * then builds the connection and invitation maps and adds requests and attendees. itemList starts
 * as a copy of itemListAll with the same banner row at index 0. refreshAttendeeAlertBanner later
 * adds or removes that row in place and shifts the inherited request indices by one.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.model.User;

import java.util.List;

/**
 * The "All" list of the attendees module: the profile alert banner (when it should show), the
 * current user's incoming connection requests, then the guide's attendees with connections and
 * sent invitations standing in for the matching attendee, under alphabet headers.
 * <p>
 * The two flags of the long constructor: whether letter headers are shown, and whether attendees
 * that are neither connections nor invited are left out (the profile's connections list).
 */
public class AttendeesAdapter extends AttendeesWithIncomingRequestsAdapter<User> {

    private final boolean excludePureAttendees;
    /**
     * Whether row 0 is the banner; setAllItems and refreshAttendeeAlertBanner keep it in step with
     * the rows.
     */
    private boolean bannerVisible = false;

    public AttendeesAdapter(Context context, View.OnClickListener clickListener) {
        this(context, clickListener, true, false);
    }

    public AttendeesAdapter(Context context, View.OnClickListener clickListener, boolean showAlphabetHeaders, boolean excludePureAttendees) {
        super(context, clickListener, showAlphabetHeaders);
        this.excludePureAttendees = excludePureAttendees;
    }

    @Override
    public void setAllItems(List<Attendee> attendees, List<Connection> connections, List<Invitation> invitations) {
        itemListAll.clear();
        incomingRequests.clear();

        // The banner decision is remade on each full reset, so a reload reflects the current
        // banner state.
        bannerVisible = AttendeeAlertBannerView.shouldShowAlertBanner(context);
        if (bannerVisible) {
            itemListAll.add(new AttendeeAdapterItem(null, AttendeeAdapterItem.ALERT_BANNER));
        }
        // The request block starts after the banner row.
        firstIncomingRequestOffset = itemListAll.size();

        // Both maps are filled before any row is added, so the row-adding steps below can consult
        // them.
        createAttendeeToConnectionMap(connections);
        createAttendeeToInvitationMap(invitations);
        addIncomingRequests(invitations);
        addAttendeesAndConnections(attendees, excludePureAttendees);

        // itemList starts as a separate copy, so later edits to one list do not reach the other;
        // refreshAttendeeAlertBanner edits both.
        itemList = new java.util.ArrayList<>(itemListAll);
        onFinishedSettingAllItems();
    }

    /**
     * Drops the banner row once the banner was answered (or no longer applies), keeping the rest
     * of the list as it is.
     */
    public void refreshAttendeeAlertBanner() {
        boolean show = AttendeeAlertBannerView.shouldShowAlertBanner(context);
        // Example: with the banner at 0 and requests at 1 to 3, removal moves the requests to 0 to
        // 2. Both indices drop by one and the offset becomes 0.
        if (bannerVisible && !show) {
            // The row is removed only if index 0 really holds a banner; the flag is updated below
            // in either case.
            if (!itemListAll.isEmpty() && itemListAll.get(0) != null
                    && itemListAll.get(0).getViewType() == AttendeeAdapterItem.ALERT_BANNER) {
                itemListAll.remove(0);
                // The visible list can differ from the full one, so the banner is removed from it,
                // and the removal announced, only when it is also that list's first row.
                if (itemList != null && !itemList.isEmpty() && itemList.get(0) != null
                        && itemList.get(0).getViewType() == AttendeeAdapterItem.ALERT_BANNER) {
                    itemList.remove(0);
                    notifyItemRemoved(0);
                }
                firstIncomingRequestIndex--;
                lastIncomingRequestIndex--;
                firstIncomingRequestOffset = 0;
            }
        } else if (!bannerVisible && show) {
            // addItem inserts the banner at position 0, and the request indices move up by one,
            // the removal case in reverse.
            addItem(new AttendeeAdapterItem(null, AttendeeAdapterItem.ALERT_BANNER), 0);
            firstIncomingRequestIndex++;
            lastIncomingRequestIndex++;
            firstIncomingRequestOffset = 1;
        }
        bannerVisible = show;
    }

    public boolean isBannerVisible() {
        return bannerVisible;
    }

    @Override
    protected int getAttendeeAdapterItemViewType() {
        return AttendeeAdapterItem.ATTENDEE;
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_attendees;
    }
}
