/*
 * Tests the attendee list of a guide and two of its row parts. The first test seeds the local
 * backend with attendees and invitations through NetworkingApi and signs the seeded user in. It
 * then loads the data with AsyncTaskNetworkingDataFetch and checks the order of AttendeesAdapter's
 * item view types before and after showAllRequests. The other tests need no backend: one filters
 * and updates users in the adapter, one builds an AttendeeItemOutboundActionView by hand and
 * cancels its dialog, and one round-trips an Attendee through a Parcel.
 */
package com.sydato.android.app.activity.attendees;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.payload.InvitationPayload;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LocalBackend;

/**
 * The attendees list as the module builds it from the backend (AsyncTaskNetworkingDataFetch, then
 * AttendeesAdapter): requests to the user come first, two of them until "View all" shows the
 * rest; the requesters' rows carry the inbound state; a request made at another guide is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class AttendeesListTest {

    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * The Robolectric application, shared by the tests of this instance as the context for the
     * adapter, the session and the API setup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void requestsToTheUserLeadTheListAndOnlyThoseOfThisGuide() throws Exception {
        // This runs before any API is built from RetrofitProvider below.
        ApiOnlyApplication.pointApiAtSettings(context);
        NetworkingApi api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
        // All four users are marked attending guide 101. The three whose address does not start
        // with "ada" each send an invitation to "9001" for guide 101 from their own session, which
        // gives three incoming requests.
        for (String email : new String[]{"ada.okafor@example.org", "tomas.lind@example.org", "mei.tanaka@example.org", "rhys.evans@example.org"}) {
            backend.store().getSocial().setAttending(101, email, true);
            if (!email.startsWith("ada")) {
                api.sendInvitation(backend.store().openSession(email), new InvitationPayload("9001", 101)).execute();
            }
        }
        // This invitation is for guide 102, so the fetch of guide 101 below must not count it.
        api.sendInvitation(backend.store().openSession("priya.shah@example.org"), new InvitationPayload("9001", 102)).execute();
        String ada = backend.store().openSession("ada.okafor@example.org");
        // The session and the current user are both set, since the fetch and the adapter act as
        // this signed-in user.
        SessionState.getInstance(context).setData(ada);
        AccountUtil.setCurrentUser(context, RetrofitProvider.newBuilderApi(AccountApi.class).getUserProfile(ada).execute()
                .body().getUserProfileData().getUser());

        GuideSummary summary = new GuideSummary(RetrofitProvider.getGson().fromJson(
                "{\"id\": 101, \"product_identifier\": \"harbour-tech-summit\"}", HomeGuide.class));
        // execute().get() blocks until the task's background work ends and returns its result, so
        // the adapter is filled with complete data.
        AsyncTaskNetworkingDataFetch.NetworkingDataFetchResult result =
                new AsyncTaskNetworkingDataFetch(context, true, new Guide(null, summary)).execute().get();
        // Worked layout: three requests exist, but only two are shown, followed by the view-all
        // toggle, which gives 3 rows. The four users marked attending follow as ATTENDEE rows, 4
        // more, for 7 in all.
        AttendeesAdapter adapter = new AttendeesAdapter(context, null);
        adapter.setAllItems(result.getAttendees(), result.getConnections(), result.getInvitations());

        int[] types = {AttendeeAdapterItem.INCOMING_REQUEST, AttendeeAdapterItem.INCOMING_REQUEST,
                AttendeeAdapterItem.ADJUST_INCOMING_REQUEST_VIEW_ALL, AttendeeAdapterItem.ATTENDEE,
                AttendeeAdapterItem.ATTENDEE, AttendeeAdapterItem.ATTENDEE, AttendeeAdapterItem.ATTENDEE};
        assertEquals(types.length, adapter.getItemCount());
        for (int i = 0; i < types.length; i++) assertEquals(types[i], adapter.getItemViewType(i));
        assertEquals(AttendeeConnection.ConnectionStatus.INBOUND, ((AttendeeConnection) adapter.getItem(0)).getConnectionStatus());
        // Index 4 is the second ATTENDEE row. A requester listed among the attendees keeps the
        // INBOUND status there too.
        assertEquals("Tomas", adapter.getItem(4).getFirstName());
        assertEquals(AttendeeConnection.ConnectionStatus.INBOUND, ((AttendeeConnection) adapter.getItem(4)).getConnectionStatus());

        // Showing all requests inserts the third request at index 2 and moves the toggle to index
        // 3 as view-less, so the count grows from 7 to 8.
        adapter.showAllRequests();
        assertEquals(AttendeeAdapterItem.INCOMING_REQUEST, adapter.getItemViewType(2));
        assertEquals(AttendeeAdapterItem.ADJUST_INCOMING_REQUEST_VIEW_LESS, adapter.getItemViewType(3));
        assertEquals(types.length + 1, adapter.getItemCount());
    }

    @Test
    public void aUserUpdatedWhileSearchingKeepsTheOthersInTheList() {
        // Each user's legacy id is its lowercased name, which gives three distinct ids.
        List<User> users = new ArrayList<>();
        for (String name : new String[]{"Ada", "Mei", "Tomas"}) {
            User user = new User();
            user.setIdLegacy(name.toLowerCase());
            user.setFirstName(name);
            users.add(user);
        }
        AttendeesAdapter adapter = new AttendeesAdapter(context, null);
        adapter.setAllItems(users);
        // The search narrows the list to Tomas. Updating him while the list is filtered and then
        // clearing the search must bring back all three users in their original order, not only
        // the filtered one.
        adapter.search("tomas");
        adapter.updateUser(users.get(2));
        adapter.search("");
        assertEquals(3, adapter.getItemCount());
        for (int i = 0; i < 3; i++) assertEquals(users.get(i).getFirstName(), adapter.getItem(i).getFirstName());
    }

    @Test
    public void cancellingTheRemoveConnectionDialogKeepsTheConnectedIcon() {
        // A stored session string is in place before the row is built and clicked.
        SessionState.getInstance(context).setData("ada-session");
        ObservableActivity activity = Robolectric.buildActivity(ObservableActivity.class).create().get();
        AttendeeItemOutboundActionView row = new AttendeeItemOutboundActionView(activity, null);
        // Instead of inflating a layout, this adds children with the ids that onFinishInflate
        // looks up. The loading child is then hidden, and onFinishInflate is called directly
        // because nothing inflated the row.
        for (int id : new int[]{R.id.connectAction, R.id.connected, R.id.loadingOutboundAction}) {
            ImageView child = new ImageView(activity);
            child.setId(id);
            row.addView(child);
        }
        TextView cancel = new TextView(activity);
        cancel.setId(R.id.cancelAction);
        row.addView(cancel);
        row.findViewById(R.id.loadingOutboundAction).setVisibility(View.GONE);
        row.onFinishInflate();
        AttendeeConnection tomas = new AttendeeConnection();
        tomas.setIdLegacy("9002");
        // An ACTIVE connection makes refresh show the connected icon, which the click below needs.
        tomas.setConnectionStatus(AttendeeConnection.ConnectionStatus.ACTIVE);
        row.refresh(tomas);

        // Clicking the connected icon opens the remove dialog. The negative button cancels it, and
        // after the looper runs the icon must still be visible.
        row.findViewById(R.id.connected).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.connected).getVisibility());
    }

    @Test
    public void anAttendeeKeepsItsIdThroughAParcel() {
        AttendeeConnection connection = new AttendeeConnection();
        connection.setId(9002);
        // The connection is wrapped in an Attendee, written, rewound with setDataPosition(0) and
        // read back as a User; only the id set above is compared.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new Attendee(connection), 0);
        parcel.setDataPosition(0);
        assertEquals(9002, parcel.<User>readParcelable(User.class.getClassLoader()).getId());
    }
}
