/*
 * Wraps the attendees RecyclerView with an alphabet fast scroller, a check-in tip box and a
 * check-in button, and reacts to EventBus events while attached to a window. onFinishInflate looks
 * up the child views and installs the custom linear layout manager. setAdapter must follow it,
 * since it wires the adapter, header decoration, scroll listener and fast scroller onto those
 * views. Fetched data arrives through refresh. Search start and finish events stash and restore
 * the adapter's leading items, and the adapter's loading callback toggles the check-in button and
 * the list's bottom padding.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.component.ComponentTipBox;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.messaging.event.AlphabetIndexerVisibilityEvent;
import com.sydato.android.messaging.event.AttendeeAlertBannerClicked;
import com.sydato.android.messaging.event.AttendeeSearchFinished;
import com.sydato.android.messaging.event.AttendeeSearchStarted;
import com.sydato.android.messaging.event.RecyclerViewItemAdded;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.materialscroller.AlphabetScroller;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AttendeesListContainerView extends RelativeLayout {

    private RecyclerView attendeesListView;
    private AttendeesAdapter adapter;
    private ComponentTipBox checkInTipBox;
    private View checkInButton;
    /**
     * Holds the leading items removed when a search starts, so they can be reinserted at index 0
     * when it finishes; it is emptied at both points.
     */
    private ArrayList<AttendeeAdapterItem> searchStashItems = new ArrayList<>();
    private View keyline;
    private AlphabetScroller fastScroller;

    public AttendeesListContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AttendeesAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setLoadingFinishedListener(loadingFinishedListener);

        attendeesListView.setAdapter(adapter);
        attendeesListView.addItemDecoration(adapter.getHeaderDecor());

        // Each scroll re-checks whether an alert banner row is on screen, so the indexer's
        // visibility follows the banner as it scrolls in and out.
        attendeesListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateAlphabetIndexerVisibility();
            }
        });

        fastScroller.setRecyclerView(attendeesListView);
    }

    //We only wanna show the alphabet indexer when the Alert banner is hidden.
    public void updateAlphabetIndexerVisibility() {
        // Does nothing until the list and adapter are set, so no visibility event is posted
        // before then.
        if (attendeesListView == null || adapter == null) {
            return;
        }

        boolean shouldShow = true;

        for (int i = 0; i < attendeesListView.getChildCount(); i++) {
            View child = attendeesListView.getChildAt(i);
            if (child instanceof AttendeeAlertBannerView) {
                shouldShow = false;
                break;
            }
        }

        EventBus.getDefault().post(new AlphabetIndexerVisibilityEvent(shouldShow));
    }

    public int getChildAdapterPosition(View view) {
        return attendeesListView.getChildAdapterPosition(view);
    }

    public RecyclerView getAttendeesListView() {
        return attendeesListView;
    }

    public AttendeesAdapter getAdapter() {
        return adapter;
    }

    // EventBus event handling
    public void onEventMainThread(ToggleCheckInBannerEvent event) {
        // AttendeesView.refresh posts this with false before each fetch, so the tip box is hidden
        // while loading until refreshCheckInTipBox decides again.
        if (checkInTipBox != null) {
            checkInTipBox.setVisibility(event.getShouldShow() ? VISIBLE : GONE);
        }
    }

    public void onEventMainThread(AttendeeSearchStarted searchStartedEvent) {
        if (checkInTipBox != null) {
            checkInTipBox.setVisibility(GONE);
        }

        searchStashItems.clear();
        if (adapter == null || adapter.getAllItems() == null) {
            return;
        }

        // Stash the leading items (view types below 5) while searching
        for (AttendeeAdapterItem attendeeAdapterItem : adapter.getAllItems()) {
            // Stops at the first null item or the first item of view type 5 or more, so only a
            // contiguous run at the top is stashed; for view types [1, 2, 5, 5] the stash holds
            // two items and the first two are removed.
            if (attendeeAdapterItem == null || attendeeAdapterItem.getViewType() >= 5) {
                break;
            } else {
                searchStashItems.add(attendeeAdapterItem);
            }
        }
        adapter.removeItemsInRange(0, searchStashItems.size());
    }

    public void onEventMainThread(AttendeeSearchFinished searchFinishedEvent) {
        // The tip box is first shown unconditionally and then re-evaluated by
        // refreshCheckInTipBox; restoring at index 0 is followed by a scroll to the top.
        if (checkInTipBox != null) {
            checkInTipBox.setVisibility(VISIBLE);
        }

        if (adapter != null && searchStashItems != null && !searchStashItems.isEmpty()) {
            adapter.addItems(searchStashItems, 0);
            searchStashItems.clear();
            snapToTop();
        }
        refreshCheckInTipBox();
    }

    public void onEventMainThread(AttendeeAlertBannerClicked bannerClicked) {
        adapter.refreshAttendeeAlertBanner();
    }

    public void onEventMainThread(RecyclerViewItemAdded itemAdded) {
        // Any item insertion announced on the bus scrolls the list back to position 0.
        snapToTop();
    }


    public void refresh(AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult networkingDataFetchResult) {
        // A null result clears the adapter through setAllItems(null); otherwise attendees,
        // connections and invitations are passed together, and the tip box is re-evaluated in both
        // cases.
        if (adapter != null) {
            if (networkingDataFetchResult != null) {
                adapter.setAllItems(networkingDataFetchResult.getAttendees(), networkingDataFetchResult.getConnections(), networkingDataFetchResult.getInvitations());
            } else {
                adapter.setAllItems(null);
            }
        }
        refreshCheckInTipBox();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is skipped in the layout editor; while attached, each onEventMainThread
        // method receives its event on the main thread.
        if (!isInEditMode()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public View getKeyline() {
        return keyline;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must happen before setAdapter, which uses attendeesListView and
        // fastScroller without null checks.
        attendeesListView = (RecyclerView) findViewById(R.id.attendeesList);
        fastScroller = (AlphabetScroller) findViewById(R.id.fastScroller);

        // snapToTop only acts when the list uses this custom manager type.
        LinearLayoutManagerWithCustomScrollers layoutManager = new LinearLayoutManagerWithCustomScrollers(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        attendeesListView.setLayoutManager(layoutManager);

        checkInTipBox = (ComponentTipBox) findViewById(R.id.checkInTipBox);
        checkInTipBox.setVisibility(GONE);

        checkInButton = findViewById(R.id.checkInButton);
        checkInButton.setVisibility(GONE);
        keyline = findViewById(R.id.keyline);
    }

    protected void search(String query) {
        if (adapter != null) {
            adapter.search(query);
        }
    }

    /**
     * Initialized with the other fields before the constructor body runs, so it is non-null by the
     * time setAdapter hands it to the adapter.
     */
    private LoadingFinishedListener<User> loadingFinishedListener = new LoadingFinishedListener<User>() {
        @Override
        public void onFinished(List<User> list) {
            // The button and a bottom padding of footer_button_height pixels appear only when the
            // loaded list and the adapter are both non-empty; a null or empty list resets the
            // padding to 0 and hides the button.
            if (list != null && !list.isEmpty() && !adapter.isEmpty()) {
                int buttonPaddingHeight = getContext().getResources().getDimensionPixelSize(R.dimen.footer_button_height);
                setAttendeeListPadding(buttonPaddingHeight);
                checkInButton.setVisibility(VISIBLE);
            } else {
                setAttendeeListPadding(0);
                checkInButton.setVisibility(GONE);
            }
        }
    };

    /**
     * Hides the tip box when the adapter has no items, or when a logged-in user's attendance flag
     * for GlobalsUtil.GUIDE_ID is true, and shows it otherwise; adapter is read before any null
     * check, so it must already be set.
     */
    private void refreshCheckInTipBox() {
        //Checks Checkin Status and shows/hides the tip box accordingly
        if (adapter.isEmpty() || checkInTipBox == null ||
            (SessionState.getInstance(getContext()).isUserLoggedIn() &&
            CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID))) {
            checkInTipBox.setVisibility(GONE);
        } else {
            checkInTipBox.setVisibility(VISIBLE);
        }
    }

    private void snapToTop() {
        if (attendeesListView != null && attendeesListView.getLayoutManager() != null && attendeesListView.getLayoutManager() instanceof LinearLayoutManagerWithCustomScrollers) {
            ((LinearLayoutManagerWithCustomScrollers) attendeesListView.getLayoutManager()).snapToPosition(0);
        }
    }

    private void setAttendeeListPadding(int paddingBottom) {
        // Only the bottom padding changes; left, top and right are read back and kept.
        if (attendeesListView != null) {
            attendeesListView.setPadding(attendeesListView.getPaddingLeft(), attendeesListView.getPaddingTop(), attendeesListView.getPaddingRight(), paddingBottom);
        }
    }

}
