package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AdjustIncomingRequestsEvent;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.feature.user.profile.misc.HeaderCollapsedEvent;
import com.sydato.android.feature.user.profile.misc.HeaderExpandedEvent;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.materialscroller.AlphabetScroller;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Connections page. It fetches attendees, connections and invitations in the background and keeps
 * the last good result as a fallback.
 */
public class UserProfileConnectionsView extends FrameLayout implements AppThemeThemeable {

    private View loadingOverlayConnections;
    private RecyclerView connectionsList;
    private AlphabetScroller scroller;
    private UserProfileConnectionsAdapter connectionsAdapter;
    private LinearLayoutManagerWithCustomScrollers layoutManager;
    private AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult lastNetworkingDataFetchResult;

    public UserProfileConnectionsView(Context context) {
        super(context);
    }

    public UserProfileConnectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnClickListener connectionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This depends on the adapter position matching the item index given to getItem.
            int position = connectionsList.getChildAdapterPosition(v);
            User user = connectionsAdapter.getItem(position);

            PublicProfileActivity.start(v.getContext(), user);
        }
    };

    public List<AttendeeAdapterItem> getAllConnections() {
        return connectionsAdapter != null ? connectionsAdapter.getAllItems() : null;
    }

    public void refreshConnections() {
        if (loadingOverlayConnections != null) {
            loadingOverlayConnections.setVisibility(View.VISIBLE);
        }

        new AsyncTaskNetworkingDataFetch(getContext(), false, null) {
            @Override
            protected void onPostExecute(NetworkingDataFetchResult result) {
                super.onPostExecute(result);

                // Only non-null results replace the cached one, so a failed fetch shows the
                // previous data.
                if (result != null) {
                    lastNetworkingDataFetchResult = result;
                }

                if (connectionsAdapter != null) {
                    if (result != null) {
                        connectionsAdapter.setAllItems(result.getAttendees(), result.getConnections(), result.getInvitations());
                    } else if (lastNetworkingDataFetchResult != null) {
                        connectionsAdapter.setAllItems(lastNetworkingDataFetchResult.getAttendees(),
                                                       lastNetworkingDataFetchResult.getConnections(),
                                                       lastNetworkingDataFetchResult.getInvitations());
                    } else {
                        // No data has ever loaded; the one-argument overload of setAllItems is
                        // used to clear the list.
                        connectionsAdapter.setAllItems(null);
                    }
                }

                if (loadingOverlayConnections != null) {
                    loadingOverlayConnections.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    public void onEventMainThread(ConnectionChangedEvent event) {
        if (event != null && event.getUser() != null && connectionsAdapter != null && connectionsAdapter != null) {
            connectionsAdapter.updateUser(event.getUser());
        }
    }

    public void onEventMainThread(AdjustIncomingRequestsEvent event) {
        if (connectionsAdapter != null && connectionsAdapter != null) {
            // Any action other than VIEW_ALL collapses the request list.
            switch (event.getViewAction()) {
            case VIEW_ALL:
                connectionsAdapter.showAllRequests();
                break;
            default:
                connectionsAdapter.showLessRequests();
                break;
            }

            // Jumps to the top because expanding or collapsing the requests shifts every row
            // below.
            snapToTopOfConnections();
        }
    }

    public void onEventMainThread(HeaderCollapsedEvent event) {
        // The fast scroller is active only while the header is collapsed and is detached again
        // when it expands.
        scroller.setRecyclerView(connectionsList);
    }

    public void onEventMainThread(HeaderExpandedEvent event) {
        scroller.detach();
    }

    /**
     * Throws if called before onFinishInflate has created the adapter.
     */
    public boolean isEmpty() {
        return connectionsAdapter.isEmpty();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with b rather than the a used by the alerts view; the event handlers above
        // only run while attached.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingOverlayConnections = findViewById(R.id.loadingOverlayUserProfileConnectionsView);
        connectionsList = (RecyclerView) findViewById(R.id.userProfileConnectionsList);
        scroller = (AlphabetScroller) findViewById(R.id.fastScroller);

        connectionsAdapter = new UserProfileConnectionsAdapter(getContext(), connectionClickListener);
        connectionsList.setHasFixedSize(false);
        connectionsList.setAdapter(connectionsAdapter);
        layoutManager = new LinearLayoutManagerWithCustomScrollers(getContext());
        connectionsList.setLayoutManager(layoutManager);
        // The decoration comes from the adapter, so it has to be added after the adapter is
        // created.
        connectionsList.addItemDecoration(connectionsAdapter.getHeaderDecor());

        refreshConnections();
    }

    private void snapToTopOfConnections() {
        layoutManager.snapToPosition(0);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        setBackgroundColor(appTheme.get(ThemeColor.APP_BGD));
    }
}
