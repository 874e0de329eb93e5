/*
 * Wraps a RecyclerView of attendees and an alphabet fast scroller, both found in onFinishInflate.
 * setAdapter links the adapter to both, and refresh loads attendees from a networking fetch
 * result, minus the current user. The views are looked up only at inflate time, so setAdapter must
 * come after inflation.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeesMessagingAdapter;
import com.sydato.android.app.activity.attendees.LoadingFinishedListener;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.User;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.materialscroller.AlphabetScroller;

import java.util.ArrayList;
import java.util.List;

public class AttendeesMessagingListContainerView extends RelativeLayout {
    private AttendeesMessagingAdapter adapter;
    private RecyclerView attendeesListView;
    private AlphabetScroller scroller;

    public AttendeesMessagingListContainerView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setAdapter(AttendeesMessagingAdapter attendeesMessagingAdapter) {
        setAdapter(attendeesMessagingAdapter, null);
    }

    /**
     * listener may be null, as the one-argument overload passes it. The adapter is set on the list
     * before the scroller is linked to that list, and the adapter's header decoration is added to
     * the list.
     */
    public void setAdapter(AttendeesMessagingAdapter attendeesMessagingAdapter,
                           LoadingFinishedListener listener) {

        adapter = attendeesMessagingAdapter;
        adapter.setLoadingFinishedListener(listener);
        attendeesListView.setAdapter(adapter);
        attendeesListView.addItemDecoration(attendeesMessagingAdapter.getHeaderDecor());
        scroller.setRecyclerView(attendeesListView);
    }

    public int getChildAdapterPosition(View childView) {
        return attendeesListView.getChildAdapterPosition(childView);
    }

    /**
     * Does nothing until an adapter is set. A null result, null attendees or an empty list all
     * clear the adapter with null. Otherwise the adapter gets a new list without the current user.
     * For example, three attendees of whom one equals CURRENT_USER give two items. If the only
     * attendee is the current user, the adapter gets an empty list rather than null.
     */
    public void refresh(final AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult result) {
        if (adapter != null) {
            if (result != null && result.getAttendees() != null && !result.getAttendees().isEmpty()) {

                List<User> attendees = new ArrayList<>();

                for (Attendee attendee : result.getAttendees()) {
                    // Attendees are added to a List of User, so the current user is matched with
                    // User equality against each attendee.
                    if (GlobalsUtil.CURRENT_USER != null && GlobalsUtil.CURRENT_USER.equals(attendee)) {
                        // Don't show current user in the list
                        continue;
                    }
                    attendees.add(attendee);
                }
                adapter.setAllItems(attendees);

            } else {
                adapter.setAllItems(null);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor nothing is looked up, so the list and scroller stay null there.
        if (!isInEditMode()) {
            attendeesListView = (RecyclerView) findViewById(R.id.attendeesList);
            scroller = (AlphabetScroller) findViewById(R.id.fastScroller);

            LinearLayoutManagerWithCustomScrollers llm = new LinearLayoutManagerWithCustomScrollers(getContext());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            attendeesListView.setLayoutManager(llm);
        }
    }

    /**
     * Filtering is delegated to the adapter and is skipped before one is set.
     */
    protected void search(String query) {
        if (adapter != null) {
            adapter.search(query);
        }
    }
}
