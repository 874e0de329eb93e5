/*
 * Exercises the attendance and networking calls against the local backend without any screens.
 * Each user gets a session that is stored in SessionState for CheckInRequest and is checked in to
 * the same guide. The returned tokens are then passed explicitly to the NetworkingApi calls. One
 * invitation is followed through sending, a rejected duplicate, receipt by the invitee and
 * acceptance, and both sides' views are checked after each step.
 */
package com.sydato.android.app.activity.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.payload.InvitationPayload;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.LocalBackend;

/**
 * The attendees module against the local backend: people who check in to the guide are its
 * attendees, and one of them connects with another, who accepts (CheckInRequest, NetworkingApi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class AttendeesBackendTest {

    /**
     * The attendee list addresses the guide by this product identifier, and check-in and
     * invitations use GUIDE_ID; the attendees checked in by id must show up in the list fetched by
     * identifier.
     */
    private static final String GUIDE = "harbour-tech-summit";
    private static final int GUIDE_ID = 101;

    @Rule public LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();
    private NetworkingApi api;

    @Before
    public void setUp() {
        // Called before newBuilderApi, so the client built next sees what this call sets up.
        ApiOnlyApplication.pointApiAtSettings(context);
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    }

    /**
     * CheckInRequest takes only the context, so the new session is made current in SessionState
     * first. Attendance is then set and read back to confirm it, and the token is returned for the
     * calls that take it explicitly.
     */
    private String checkIn(String email) {
        String jwt = backend.store().openSession(email);
        SessionState.getInstance(context).setData(jwt);
        // The final true asks for attendance to be set on rather than off.
        CheckInRequest.SetAttendance request = new CheckInRequest.SetAttendance(context, GUIDE_ID, true);
        Response<?, ?> response = request.execute();
        assertTrue(response.hasData());
        assertTrue(new CheckInRequest.GetAttendance(context, GUIDE_ID).execute().getData().getAttending());
        return jwt;
    }

    @Test
    public void checkedInPeopleAreTheAttendeesAndConnectByInvitation() throws Exception {
        String ada = checkIn("ada.okafor@example.org");
        // This overwrites SessionState, so any later CheckInRequest would act as the second user;
        // the networking calls below pass each token instead.
        String tomas = checkIn("tomas.lind@example.org");

        // The assertions pin the order: the first checked-in user at index 0 and the second at
        // index 1 with legacy id 9002, which the invitations below address.
        List<Attendee> attendees = api.getAttendees(GUIDE).execute().body().getAttendees();
        assertEquals(2, attendees.size());
        assertEquals("Ada", attendees.get(0).getFirstName());
        assertEquals("9002", attendees.get(1).getIdLegacy());

        Invitation sent = api.sendInvitation(ada, new InvitationPayload("9002", GUIDE_ID)).execute().body();
        // Sending the same invitation again must be refused with HTTP 409 Conflict, so the backend
        // keeps no duplicate of a pending invitation.
        assertEquals(409, api.sendInvitation(ada, new InvitationPayload("9002", GUIDE_ID)).execute().code());
        List<Invitation> received = api.getInvitationsForGuide(tomas, (long) GUIDE_ID).execute().body();
        assertEquals(1, received.size());
        assertEquals("Ada", received.get(0).getInviter().getFirstName());

        // Acceptance uses the id returned when the invitation was sent. The connection lists the
        // invitee as user2, the invitation leaves the inviter's list, and the inviter's single
        // connection carries the guide id as a string.
        Connection connection = api.acceptInvitation(tomas, sent.getId()).execute().body();
        assertEquals("Tomas", connection.getUser2().getFirstName());
        assertEquals(0, api.getInvitations(ada).execute().body().size());
        List<Connection> adas = api.getConnections(ada).execute().body();
        assertEquals(1, adas.size());
        assertEquals(String.valueOf(GUIDE_ID), adas.get(0).getConnectionGuide().getId());
    }
}
