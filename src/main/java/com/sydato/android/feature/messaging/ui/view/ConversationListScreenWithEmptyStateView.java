/*
 * Extends the conversation list so that an empty result swaps the list for the suggested-attendees
 * panel. It also wires a new-message button that fetches attendees and opens the user search
 * screen with them. The choice between list and panel is made after every completed load.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.search.UserMessagingSearchActivity;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;

public class ConversationListScreenWithEmptyStateView extends ConversationListScreenView {

    private ConversationListEmptyStateView emptyStateView;

    public ConversationListScreenWithEmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyStateView = (ConversationListEmptyStateView) findViewById(R.id.emptyStateView);
        // Children finish inflating before their parent, so the panel's container is already set
        // when initialize() runs here.
        emptyStateView.initialize();

        findViewById(R.id.newMessageFabButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay covers the screen while attendees are fetched. It is hidden again
                // whatever the fetch returns.
                loadingOverlay.setVisibility(VISIBLE);
                new AsyncTaskNetworkingDataFetch(getContext(), false, GlobalsUtil.GUIDE) {
                    @Override
                    protected void onPostExecute(NetworkingDataFetchResult result) {
                        super.onPostExecute(result);
                        loadingOverlay.setVisibility(GONE);

                        // The search screen opens only for a non-null, non-empty attendee list.
                        // Otherwise the tap ends with the overlay hidden. The attendees are copied
                        // into a new ArrayList for the launch.
                        if (result != null && result.getAttendees() != null) {
                            if (!result.getAttendees().isEmpty()) {
                                UserMessagingSearchActivity.start(ConversationListScreenWithEmptyStateView.this.getContext(), new ArrayList<>(result.getAttendees()));
                            }
                        }
                    }
                }.execute();
            }
        });
    }

    private void showConversationListView() {
        conversationsList.setVisibility(VISIBLE);
        emptyStateView.hideEmptyStateView();
    }

    private void showEmptyStateView() {
        conversationsList.setVisibility(GONE);
        emptyStateView.showEmptyStateView();
    }

    @Override
    public void onItemLoadFinish() {
        super.onItemLoadFinish();
        // If a load ends with zero conversations, the list is set to GONE and the panel shows and
        // fetches suggestions. With at least one conversation, the list returns and the panel
        // hides.
        if (conversationsAdapter.isEmpty()) {
            showEmptyStateView();
        } else {
            showConversationListView();
        }
    }

}
