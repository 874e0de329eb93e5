/*
 * start packs the attendees into the intent, and onCreate reads them back, drops the current user
 * and gives the rest to an AttendeesMessagingAdapter that the search field filters. A tap on a row
 * sets that user on a SendMessageRequest and runs it. onDestroy releases the request.
 */
package com.sydato.android.feature.user.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeesMessagingAdapter;
import com.sydato.android.feature.messaging.ui.view.AttendeesMessagingListContainerView;
import com.sydato.android.feature.messaging.util.SendMessageRequest;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * New message: the guide's attendees (less the current user), searchable by name; tapping one
 * opens the chat with them.
 */
public class UserMessagingSearchActivity extends SearchActivity {

    private static final String EXTRA_ATTENDEES = "attendees";

    private AttendeesMessagingListContainerView attendeesView;
    private AttendeesMessagingAdapter adapter;
    private SendMessageRequest sendMessageRequest;

    /**
     * Use this to open the screen so the list arrives under EXTRA_ATTENDEES; without that extra
     * the list shows no one.
     */
    public static void start(Context context, ArrayList<Attendee> attendees) {
        Intent intent = new Intent(context, UserMessagingSearchActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ATTENDEES, attendees);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SearchActivity's onCreate sets the content view, so the view lookups below work only
        // after this call.
        super.onCreate(savedInstanceState);

        attendeesView = (AttendeesMessagingListContainerView) findViewById(R.id.suggestedAttendeesView);
        adapter = new AttendeesMessagingAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's adapter position picks the user. sendMessageRequest is assigned
                // after the adapter, but taps can only arrive once onCreate has returned, so it is
                // set by then.
                User user = adapter.getItem(attendeesView.getChildAdapterPosition(v));
                sendMessageRequest.setUser(user);
                sendMessageRequest.executeAction();
            }
        });
        attendeesView.setAdapter(adapter);
        sendMessageRequest = new SendMessageRequest(this, GlobalsUtil.GUIDE_ID);

        List<User> users = new ArrayList<>();
        ArrayList<Attendee> attendees = getIntent().getParcelableArrayListExtra(EXTRA_ATTENDEES);
        if (attendees != null) {
            for (Attendee attendee : attendees) {
                // With no current user every attendee is kept; otherwise the one equal to the
                // current user is left out.
                if (GlobalsUtil.CURRENT_USER == null || !GlobalsUtil.CURRENT_USER.equals(attendee)) {
                    users.add(attendee);
                }
            }
        }
        // This is the full list; search() filters it by name through the adapter.
        adapter.setAllItems(users);
    }

    @Override
    protected void onDestroy() {
        // cleanUp runs only if the request was created.
        if (sendMessageRequest != null) {
            sendMessageRequest.cleanUp();
        }
        super.onDestroy();
    }

    @Override
    protected void search(String query) {
        adapter.search(query);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_messaging_search;
    }
}
