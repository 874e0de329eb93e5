/*
 * Shows a panel of suggested attendees for when there are no conversations, and sends a message
 * request to whichever attendee is tapped. The container is found in onFinishInflate, and
 * initialize() must then be called to attach the adapter and build the request. Each
 * showEmptyStateView call makes the panel visible and starts a networking fetch whose result
 * refreshes the container. Detaching from the window cleans up the request.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.AttendeesMessagingAdapter;
import com.sydato.android.feature.messaging.util.SendMessageRequest;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;

public class ConversationListEmptyStateView extends LinearLayout {

    private final ObservableActivity activity;

    private AttendeesMessagingListContainerView suggestedAttendeesView;
    private AttendeesMessagingAdapter adapter;
    private SendMessageRequest sendMessageAction;

    public ConversationListEmptyStateView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting context must be an ObservableActivity, or this cast throws
        // ClassCastException during inflation.
        activity = (ObservableActivity) context;
    }

    /**
     * Must run after onFinishInflate, because suggestedAttendeesView is assigned there and would
     * still be null before.
     */
    public void initialize() {
        adapter = new AttendeesMessagingAdapter(getContext(), attendeeClickListener);
        suggestedAttendeesView.setAdapter(adapter);

        sendMessageAction = new SendMessageRequest(activity, GlobalsUtil.GUIDE_ID);
    }

    public void showEmptyStateView() {
        setVisibility(VISIBLE);
        // Every call starts a new fetch, and the container is refreshed with whatever result
        // arrives, including null.
        new AsyncTaskNetworkingDataFetch(getContext(), false, GlobalsUtil.GUIDE){
            @Override
            protected void onPostExecute(NetworkingDataFetchResult result) {
                super.onPostExecute(result);
                suggestedAttendeesView.refresh(result);
            }
        }.execute();
    }

    public void hideEmptyStateView() {
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        suggestedAttendeesView = (AttendeesMessagingListContainerView) findViewById(R.id.suggestedAttendeesView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // sendMessageAction stays null if initialize() was never called, so this check keeps
        // detaching from throwing.
        if (sendMessageAction != null) {
            sendMessageAction.cleanUp();
        }
        super.onDetachedFromWindow();
    }

    private View.OnClickListener attendeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked child's adapter position picks the matching User from the adapter.
            int position = suggestedAttendeesView.getChildAdapterPosition(v);
            User user = adapter.getItem(position);

            // Taps before initialize() are ignored rather than failing.
            if (sendMessageAction != null) {
                sendMessageAction.setUser(user);
                sendMessageAction.executeAction();
            }
        }
    };

}
