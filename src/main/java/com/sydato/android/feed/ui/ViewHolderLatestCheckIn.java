/*
 * Binds a latest check-in card with a count, a relative time and a vertical list of checked-in
 * users, plus a button that opens the full attendee screen. When the card has attendance entries,
 * configure hides the list behind a progress view and starts a networking data fetch for the
 * current guide. When the fetch completes, it builds one user per attendance entry, preferring
 * invitation data, then connection data, then attendee data. An empty result removes the card
 * through a DELETED feed event. Otherwise the count, time and adapter are filled and the list is
 * shown.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.cache.AttendeeCache;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feed.model.card.Attendance;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.NetworkingUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderLatestCheckIn extends RecyclerView.ViewHolder {
    private RecyclerView attendeesRecyclerView;
    private LinearLayoutManager layoutManager;
    private TextView viewAttendeeButton;
    private TextView checkedInAttendeesCount;
    private TextView checkInDateTimeTitle;
    private View progress;

    public ViewHolderLatestCheckIn(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_card_latest_check_in, parent, false));
        viewAttendeeButton = (TextView) itemView.findViewById(R.id.viewAllAttendeesButton);
        checkedInAttendeesCount = (TextView) itemView.findViewById(R.id.checkInCount);
        checkInDateTimeTitle = (TextView) itemView.findViewById(R.id.checkInDateTimeTitle);
        attendeesRecyclerView = (RecyclerView) itemView.findViewById(R.id.checkedInAttendees);
        layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attendeesRecyclerView.setLayoutManager(layoutManager);
        progress = itemView.findViewById(R.id.latestCheckInCardProgress);
    }

    public void configure(final LatestCheckIn latestCheckIn) {
        final Context context = itemView.getContext();
        viewAttendeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absent card is tracked with an empty card type.
                FeedUtil.trackCardInteraction(latestCheckIn != null ? latestCheckIn.getCardType() : "", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_ATTENDEES);
                viewAllAttendees(v.getContext());
            }
        });

        // With no attendance nothing is fetched, and the count, time and list keep their previous
        // state; only the button listener is refreshed.
        if (latestCheckIn != null && latestCheckIn.getAttendanceList() != null && !latestCheckIn.getAttendanceList().isEmpty()) {
            attendeesRecyclerView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);

            new AsyncTaskNetworkingDataFetch(context, false, GlobalsUtil.GUIDE) {
                @Override
                protected void onPostExecute(final NetworkingDataFetchResult result) {
                    super.onPostExecute(result);
                    // A new adapter is created for each completed fetch and attached before any
                    // items are added, so the list stays empty until setAllItems runs.
                    final LatestCheckinsAdapter adapter = new LatestCheckinsAdapter(context);
                    adapter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (attendeesRecyclerView != null && adapter != null) {
                                // The position is resolved from the clicked child view, so a click
                                // maps to whichever row that view currently shows.
                                int selectedPositionFavorite = attendeesRecyclerView.getChildAdapterPosition(v);
                                User item = adapter.getItem(selectedPositionFavorite);
                                if (item != null) {
                                    PublicProfileActivity.start(context, item);
                                    FeedUtil.trackCardInteraction(latestCheckIn != null ? latestCheckIn.getCardType() : "", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_USER_PROFILE, item.getIdLegacy());
                                }
                            }
                        }
                    });

                    attendeesRecyclerView.setAdapter(adapter);
                    List<User> usersList = new ArrayList<>();

                    // A null result leaves usersList empty, which makes the card delete itself
                    // below.
                    if (result != null) {
                        // Create attendee cache and use it to store any attendees we're missing.
                        AttendeeCache attendeeCache = null;

                        // The cache is created only when the guide has a non-empty product
                        // identifier; otherwise unmatched users are not cached.
                        if (GlobalsUtil.GUIDE != null && !TextUtils.isEmpty(GlobalsUtil.GUIDE.getProductIdentifier())) {
                            attendeeCache = new AttendeeCache(context, GlobalsUtil.GUIDE.getProductIdentifier());
                        }

                        for (Attendance attendance : latestCheckIn.getAttendanceList()) {
                            if (attendance != null && attendance.getUser() != null) {
                                // Check if this attendee is the current user.
                                if (GlobalsUtil.CURRENT_USER != null && attendance.getUser().equals(GlobalsUtil.CURRENT_USER)) {
                                    usersList.add(GlobalsUtil.CURRENT_USER);
                                } else {
                                    // Fetch the attendee, connection and invitation data for this user.
                                    User attendee = NetworkingUtil.getMatchingAttendee(result.getAttendees(), attendance.getUser());

                                    // A user missing from the fetched attendees is written to the
                                    // cache as a new Attendee, and the cache is closed right after
                                    // that write.
                                    if (attendee == null && attendeeCache != null) {
                                        attendeeCache.write(new Attendee(attendance.getUser()));
                                        attendeeCache.close();
                                    }

                                    // Example: a user with both an invitation and a connection is
                                    // shown with the invitation's User; with neither and no
                                    // attendee match, the user from the attendance entry is shown.
                                    User connection = NetworkingUtil.getConnectionUser(result.getConnections(), attendance.getUser().getIdLegacy());
                                    User invitation = NetworkingUtil.getInvitationUser(result.getInvitations(), attendance.getUser().getIdLegacy());
                                    // Order of most to least desired data - invitation data, connection data, attendee data, if just checked in then that data.
                                    usersList.add(invitation != null ? invitation : connection != null ? connection : attendee != null ? attendee : attendance.getUser());
                                }
                            }
                        }
                    }

                    // One entry per attendance with a non-null user, with no deduplication, so the
                    // count equals the number of such entries.
                    int count = usersList != null ? usersList.size() : 0;

                    // In this branch the progress view stays visible and the list stays hidden
                    // while the feed handles the DELETED event.
                    if (count == 0) {
                        // Nothing to show, remove this card
                        EventBus.getDefault().post(new FeedEvent(latestCheckIn, FeedEvent.EventType.DELETED));
                    } else {
                        // count is passed both to choose the plural form and as the format
                        // argument, e.g. 3 selects the plural form and inserts 3.
                        checkedInAttendeesCount.setText(context.getResources()
                                .getQuantityString(R.plurals.LATEST_CHECK_IN_COUNT, count, count));
                        // Only the first attendance entry supplies the time; if it is null the
                        // title keeps its previous text.
                        if (latestCheckIn != null &&
                                latestCheckIn.getAttendanceList() != null &&
                                latestCheckIn.getAttendanceList().get(0) != null) {
                            checkInDateTimeTitle.setText(DateUtil.getRelativeTimeSpanString(context, latestCheckIn.getAttendanceList().get(0).getLastUpdated()));
                        }
                        adapter.setAllItems(usersList);
                        progress.setVisibility(View.GONE);
                        attendeesRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }
    }

    private void viewAllAttendees(Context context) {
        Intent intent = new Intent(context, AttendeesActivity.class);
        // GUIDE_ID is cast to int, so the receiving screen must read the guideId extra as an int.
        intent.putExtra("guideId", (int) GlobalsUtil.GUIDE_ID);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the given context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
