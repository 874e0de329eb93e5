/*
 * Builds a RecyclerView attendee list that puts incoming connection-request cards first, followed
 * by attendee and connection cards, with a button that expands or collapses the request cards.
 * addAttendeesAndConnections only finds users already put into the maps, so the map builders and
 * addIncomingRequests must run before it. showAllRequests and showLessRequests store a new count
 * and call refreshIncomingRequests. That method splices request cards into or out of itemListAll
 * and itemList in place, tracked by the first and last index fields, and then swaps the toggle
 * button.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AttendeesWithIncomingRequestsAdapter<T extends User> extends UserRecyclerViewAdapter<T> {
    
    /**
     * Every incoming request card built so far (view type 2), including ones not currently shown;
     * refreshIncomingRequests copies the hidden ones from here when expanding.
     */
    protected ArrayList<AttendeeAdapterItem> incomingRequests = new ArrayList<>();
    /**
     * How many request cards addIncomingRequests appends; -1 means all of them. Starts at the
     * minimum.
     */
    protected int numIncomingRequestsToShow = 0;
    /**
     * Inclusive positions of the first and last shown request card in itemListAll and itemList;
     * the toggle button sits at lastIncomingRequestIndex + 1.
     */
    protected int firstIncomingRequestIndex = 0;
    protected int lastIncomingRequestIndex = 0;
    /**
     * Users keyed by legacy id, so an attendee card can show the AttendeeConnection form
     * (connection users and inviters) instead of the bare Attendee.
     */
    protected Map<String, AttendeeConnection> attendeeConnectionMap = new HashMap<>();
    protected Map<String, AttendeeConnection> attendeeInvitationMap = new HashMap<>();
    /**
     * Position where the first request card is assumed to land; it must equal the number of items
     * already in itemListAll when addIncomingRequests runs, e.g. 1 if one item precedes the cards.
     */
    protected int firstIncomingRequestOffset = 0;
    
    /**
     * Number of requests shown while collapsed; read only through getMinIncomingRequestsToShow,
     * which subclasses can override and which every index calculation below uses.
     */
    private final int MIN_INCOMING_REQUESTS = 2;

    public AttendeesWithIncomingRequestsAdapter(Context context, View.OnClickListener clickListener) {
        // Passes addHeader = true to the superclass.
        super(context, clickListener, true);
        numIncomingRequestsToShow = getMinIncomingRequestsToShow();
    }

    public AttendeesWithIncomingRequestsAdapter(Context context, View.OnClickListener clickListener, boolean addHeader) {
        super(context, clickListener, addHeader);
        numIncomingRequestsToShow = getMinIncomingRequestsToShow();
    }

    /**
     * -1 is the "show all" value that addIncomingRequests reads; the in-place toggle itself
     * happens in refreshIncomingRequests.
     */
    public void showAllRequests() {
        setNumIncomingRequestsToShow(-1);
    }

    public void showLessRequests() {
        setNumIncomingRequestsToShow(getMinIncomingRequestsToShow());
    }

    protected int getMinIncomingRequestsToShow() {
        return MIN_INCOMING_REQUESTS;
    }

    /**
     * Toggles the visible request cards without rebuilding the list. The branch is picked from the
     * current span lastIncomingRequestIndex - firstIncomingRequestIndex, not from
     * numIncomingRequestsToShow: more than the minimum shown means collapse, otherwise expand.
     * With the minimum or fewer requests neither branch runs.
     */
    protected void refreshIncomingRequests() {
        // If incoming requests or item lists are null or empty, return
        if (incomingRequests == null || itemListAll == null || incomingRequests.isEmpty() || itemListAll.isEmpty()) {
            return;
        }

        // Check if incoming request list has been expanded or collapsed
        if ((lastIncomingRequestIndex - firstIncomingRequestIndex) >= getMinIncomingRequestsToShow()) {
            // Collapse the incoming requests down to the minimum:
            // Remove the request cards beyond the minimum
            // Switch to the "View all" button
            // Update lastIncomingRequestIndex

            itemListAll.subList(firstIncomingRequestIndex + getMinIncomingRequestsToShow(),
                    lastIncomingRequestIndex + 1).clear();
            // itemList is edited in step with itemListAll so both agree with the positions sent in
            // the notify calls.
            if (itemList != null) {
                itemList.subList(firstIncomingRequestIndex + getMinIncomingRequestsToShow(),
                        lastIncomingRequestIndex + 1).clear();
            }
            // Example with minimum 2, first 0 and last 4: indices 2..4 (three cards) are cleared
            // from both lists, notifyItemRangeRemoved(2, 3) is sent and last becomes 1.
            notifyItemRangeRemoved(firstIncomingRequestIndex + getMinIncomingRequestsToShow(),
                    lastIncomingRequestIndex - firstIncomingRequestIndex - getMinIncomingRequestsToShow() + 1);

            // Index of the last card that stays, e.g. 0 + 2 - 1 = 1; that card is then re-bound.
            lastIncomingRequestIndex = firstIncomingRequestIndex + getMinIncomingRequestsToShow() - 1;
            notifyItemChanged(lastIncomingRequestIndex);

            // Must follow the index update, since the button is swapped at
            // lastIncomingRequestIndex + 1.
            switchToViewAllButton();
        } else if ((lastIncomingRequestIndex + 1) >= 0 &&
                (lastIncomingRequestIndex + 1) <= itemListAll.size() &&
                incomingRequests.size() > getMinIncomingRequestsToShow()) {
            // All incoming connection requests should be shown
            // Add all remaining cards
            // Switch to the "View less" button
            // Update lastIncomingRequestIndex

            itemListAll.addAll(lastIncomingRequestIndex + 1,
                    incomingRequests.subList(getMinIncomingRequestsToShow(), incomingRequests.size()));
            if (itemList != null) {
                itemList.addAll(lastIncomingRequestIndex + 1,
                        incomingRequests.subList(getMinIncomingRequestsToShow(), incomingRequests.size()));
            }
            // Example with five requests, minimum 2, first 0 and last 1: the three hidden cards go
            // in at index 2 in both lists, notifyItemRangeInserted(2, 3) follows and last becomes
            // 0 + 5 - 1 = 4.
            notifyItemRangeInserted(lastIncomingRequestIndex + 1,
                    incomingRequests.size() - getMinIncomingRequestsToShow());
            // Re-binds the card that was last before the insert, using the old index.
            notifyItemChanged(lastIncomingRequestIndex);

            // Derived from firstIncomingRequestIndex, so it assumes all request cards are
            // contiguous from there.
            lastIncomingRequestIndex = firstIncomingRequestIndex + incomingRequests.size() - 1;
            // Runs after last has moved, because the insert shifted the button to the new last +
            // 1.
            switchToViewLessButton();
        }
    }

    /**
     * Rebuilds attendeeConnectionMap from the user's connections, keyed by the connection user's
     * legacy id; a later duplicate id overwrites the earlier one. The map is cleared first, so
     * with no current user or a null or empty list it ends up empty.
     */
    protected void createAttendeeToConnectionMap(List<Connection> connections) {
        attendeeConnectionMap.clear();

        if (GlobalsUtil.CURRENT_USER == null || connections == null || connections.isEmpty()) {
            return;
        }

        for (Connection connection : connections) {
            if (connection != null && connection.getConnectionUser() != null) {
                attendeeConnectionMap.put(connection.getConnectionUser().getIdLegacy(), connection.getConnectionUser());
            }
        }
    }

    /**
     * Clears attendeeInvitationMap, then considers only non-null invitations whose inviter equals
     * the current user; nothing is added without a current user or with a null or empty list.
     */
    protected void createAttendeeToInvitationMap(List<Invitation> invitations) {
        attendeeInvitationMap.clear();

        if (GlobalsUtil.CURRENT_USER == null || invitations == null || invitations.isEmpty()) {
            return;
        }

        for (Invitation invitation : invitations) {
            if (invitation != null && GlobalsUtil.CURRENT_USER.equals(invitation.getInviter())) {
                attendeeConnectionMap.put((invitation.getInvitee()).getIdLegacy(), invitation.getInvitee());
            }
        }
    }

    /**
     * Collects invitations where the current user is the invitee as type-2 cards and registers
     * each inviter in attendeeConnectionMap. It then appends up to numIncomingRequestsToShow of
     * them to itemListAll, plus a toggle button when there are more than the minimum.
     * incomingRequests is only appended to here, never cleared.
     */
    protected void addIncomingRequests(List<Invitation> invitations) {
        // All invitations to the current user are incoming requests
        if (invitations != null && !invitations.isEmpty()) {
            for (Invitation invitation : invitations) {
                if (GlobalsUtil.CURRENT_USER != null && invitation != null &&
                        GlobalsUtil.CURRENT_USER.equals(invitation.getInvitee())) {
                    // 2: incoming request card
                    incomingRequests.add(
                            new AttendeeAdapterItem(invitation.getInviter(), 2));
                    attendeeConnectionMap.put(invitation.getInviter().getIdLegacy(), invitation.getInviter());
                }
            }
        }

        // Cards are appended to the end of itemListAll, so the offset must equal its current size
        // for the stored indices to match.
        firstIncomingRequestIndex = firstIncomingRequestOffset;
        int incomingRequestsAdded = 0;
        for (AttendeeAdapterItem incomingRequest : incomingRequests) {
            // -1 disables the limit; otherwise stop once the requested count is reached.
            if (incomingRequestsAdded >= numIncomingRequestsToShow
                    && numIncomingRequestsToShow != -1) {
                break;
            }
            itemListAll.add(incomingRequest);
            incomingRequestsAdded++;
        }
        // Example: offset 1, five requests and a count of 2 place cards at 1 and 2, so last = 1 +
        // 2 - 1 = 2 and the button goes to index 3. With no cards added, last = offset - 1.
        lastIncomingRequestIndex = firstIncomingRequestOffset + incomingRequestsAdded - 1;

        // Add view less and view all buttons based on number of incoming requests to show
        if (incomingRequests.size() > getMinIncomingRequestsToShow()) {
            // A non-positive count (-1 means all shown) gets "View less" (type 4), a positive one
            // "View all" (type 3). With the minimum or fewer requests no button is added, which
            // switchIncomingRequestsButton also checks before swapping.
            if (numIncomingRequestsToShow <= 0) {
                // 4: "View less" button
                itemListAll.add(new AttendeeAdapterItem(null, 4));
            } else {
                // 3: "View all" button
                itemListAll.add(new AttendeeAdapterItem(null, 3));
            }
        }
    }

    /**
     * Same as the two-argument form with plain attendees included.
     */
    protected void addAttendeesAndConnections(List<Attendee> attendees) {
        addAttendeesAndConnections(attendees, false);
    }

    // View type 6 is a plain attendee card
    protected void addAttendeesAndConnections(List<Attendee> attendees, boolean excludePureAttendees) {
        // Attendees with a null or empty legacy id are dropped. A user found in
        // attendeeConnectionMap is shown in place of the attendee, otherwise one from
        // attendeeInvitationMap; with excludePureAttendees set, attendees found in neither map are
        // skipped.
        if (attendees != null && !attendees.isEmpty()) {
            for (Attendee attendee : attendees) {
                if (attendee != null && !TextUtils.isEmpty(attendee.getIdLegacy())) {
                    if (attendeeConnectionMap.containsKey(attendee.getIdLegacy())) {
                        itemListAll.add(
                                new AttendeeAdapterItem(attendeeConnectionMap.get(attendee.getIdLegacy()), 6));
                    } else if (attendeeInvitationMap.containsKey(attendee.getId())) {
                        itemListAll.add(
                                new AttendeeAdapterItem(attendeeInvitationMap.get(attendee.getIdLegacy()), 6));
                    } else if (!excludePureAttendees) {
                        itemListAll.add(
                                new AttendeeAdapterItem(attendee, 6));
                    }
                }
            }
        }
    }

    /**
     * Appends one type-6 card per non-null connection user, with no check against cards already in
     * itemListAll.
     */
    protected void addConnections(List<Connection> connections) {
        if (connections != null && !connections.isEmpty()) {
            for (Connection connection : connections) {
                if (connection != null && connection.getConnectionUser() != null) {
                    itemListAll.add(
                            new AttendeeAdapterItem(connection.getConnectionUser(), 
                                    6));
                }
            }
        }
    }

    // View types: 8 matched by name, 9 matched by company, 10 matched by position
    @Override
    protected void querySearchResult(String query, User item) {
        // The three checks are independent, so one user can be added up to three times; e.g. a
        // query matching both the last name and the company yields a type 8 and a type 9 entry.
        // Several name-field matches still add only one type 8 entry.
        if (queryMatchFound(item.getFirstName(), query)
                || queryMatchFound(item.getLastName(), query)
                || queryMatchFound(item.getName(context),  query)) {
            itemListSearchFiltered.add(
                    new AttendeeAdapterItem(item, 8));
        }
        // Company and position are only checked when an app profile exists.
        if (item.getAppProfile() != null) {
            if (queryMatchFound(item.getAppProfile().getCompany(), query)) {
                itemListSearchFiltered.add(
                        new AttendeeAdapterItem(item,
                                9));
            }
            if (queryMatchFound(item.getAppProfile().getPosition(), query)) {
                itemListSearchFiltered.add(
                        new AttendeeAdapterItem(item,
                                10));
            }
        }
    }

    // Show "View all" request button
    private void switchToViewAllButton() {
        switchIncomingRequestsButton(3);
    }

    // Show "View less" request button
    private void switchToViewLessButton() {
        switchIncomingRequestsButton(4);
    }
    
    //  Helper method for switching "Show less" and "Show more" requests buttons.
    //  Only switch if it is more than minimum number of incoming requests to show
    private void switchIncomingRequestsButton(int viewType) {
        // Only itemList is edited here; itemListAll is left as is. Skipped with the minimum or
        // fewer requests, since then no button follows the cards.
        if (itemList != null && incomingRequests != null &&
                incomingRequests.size() > getMinIncomingRequestsToShow()) {
            // The remove-then-add replaces whatever sits at lastIncomingRequestIndex + 1, so it
            // relies on the button occupying that slot.
            itemList.remove(lastIncomingRequestIndex + 1);
            itemList.add(lastIncomingRequestIndex + 1,
                    new AttendeeAdapterItem(null, viewType));
            notifyItemChanged(lastIncomingRequestIndex + 1);
        }
    }

    /**
     * The stored count is what the next addIncomingRequests reads; refreshIncomingRequests
     * performs the immediate list edits.
     */
    private void setNumIncomingRequestsToShow(int numIncomingRequestsToShow) {
        this.numIncomingRequestsToShow = numIncomingRequestsToShow;
        refreshIncomingRequests();
    }

    /**
     * Implemented by subclasses to rebuild all items from the three lists.
     */
    public abstract void setAllItems(List<Attendee> attendees, List<Connection> connections, List<Invitation> invitations);
}
