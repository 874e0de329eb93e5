/*
 * Wraps the connections RecyclerView. onFinishInflate sets a vertical layout manager and finds the
 * keyline. setAdapter then attaches the adapter with its header decoration, and refresh and search
 * pass data and queries to that adapter. Until setAdapter is called, refresh and search do
 * nothing.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;

/**
 * Hosts the connections page of the attendees module: the list with its sticky headers and the
 * keyline under the tabs.
 */
public class AttendeesConnectionListContainerView extends RelativeLayout {

    private RecyclerView connectionsListView;
    private AttendeesConnectionsAdapter adapter;
    private View keyline;

    public AttendeesConnectionListContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up here rather than in the constructor because the children exist only
        // once inflation has finished.
        connectionsListView = (RecyclerView) findViewById(R.id.connectionsList);
        connectionsListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        keyline = findViewById(R.id.keyline);
    }

    /**
     * Call after inflation: the list must have been looked up.
     */
    public void setAdapter(AttendeesConnectionsAdapter adapter) {
        this.adapter = adapter;
        connectionsListView.setAdapter(adapter);
        // Each call adds the adapter's header decoration on top of any decoration already added.
        connectionsListView.addItemDecoration(adapter.getHeaderDecor());
    }

    public AttendeesConnectionsAdapter getAdapter() {
        return adapter;
    }

    public View getKeyline() {
        return keyline;
    }

    /**
     * Lets callers map a tapped row view back to its adapter position.
     */
    public int getChildAdapterPosition(View view) {
        return connectionsListView.getChildAdapterPosition(view);
    }

    /**
     * A null result empties the list.
     */
    public void refresh(AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult result) {
        if (adapter == null) {
            return;
        }
        if (result != null) {
            // The three lists are passed on as they are; the connections adapter uses only the
            // invitations and connections.
            adapter.setAllItems(result.getAttendees(), result.getConnections(), result.getInvitations());
        } else {
            adapter.setAllItems(null, null, null);
        }
    }

    protected void search(String query) {
        if (adapter != null) {
            adapter.search(query);
        }
    }
}
