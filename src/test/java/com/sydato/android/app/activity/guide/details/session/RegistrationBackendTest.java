/*
 * Sessions are registered through RegistrationApi, built on Retrofit. The schedule is read and
 * changed through MyScheduleItemSyncApi, built on RestAdapter at the same host. register turns a
 * 409 refusal into the same RegistrationResponse that a success gives, so the tests compare
 * statuses alone. syncedItem reads the user's whole schedule from the sync to see what a change
 * did to one session's item. The gson field, with MyScheduleItemSerializer, both writes the item
 * that is sent up and reads the items that come back, so both sides use one JSON shape.
 */
package com.sydato.android.app.activity.guide.details.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.network.MyScheduleItemSyncApi;
import com.sydato.android.parsing.MyScheduleItemSerializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.LocalBackend;
import support_retrofit.RestAdapter;

/**
 * Registering for a limited session against the local backend, through the app's RegistrationApi,
 * RegistrationResponse and MyScheduleItemSyncApi: places up to the capacity, then the waitlist, a
 * freed place going to the waitlist, overlapping registrations, and the registration window.
 * The API is built here as RetrofitProvider.newApi builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationBackendTest {

    private static final String GUIDE = "harbour-tech-summit";
    /**
     * These are session ids in the backend's guide. The tests show that the panel and the workshop
     * overlap, and that the boat tour's registration has not opened yet.
     */
    private static final long PANEL = 1004, WORKSHOP = 1007, BOAT_TOUR = 1008;

    @Rule public LocalBackend backend = new LocalBackend();

    private final Gson gson = new GsonBuilder().registerTypeAdapter(MyScheduleItem.class, new MyScheduleItemSerializer()).create();

    private String host() {
        return Settings.getAPIHost(RuntimeEnvironment.getApplication());
    }

    private RegistrationApi api() {
        return new Retrofit.Builder().baseUrl(host() + "/").addConverterFactory(GsonConverterFactory.create())
                .build().create(RegistrationApi.class);
    }

    private MyScheduleItemSyncApi syncApi() {
        return new RestAdapter.Builder().setEndpoint(host()).build().create(MyScheduleItemSyncApi.class);
    }

    private String signIn(String email) {
        return backend.store().openSession(email);
    }

    /** The answer's status: the body's on success, the error body's on a refusal (409), as the interactor reads them. */
    private RegistrationResponse register(String jwt, long session, boolean clearConflicts, boolean waitlist) throws Exception {
        Response<RegistrationResponse> response = api().registerForSession(
                new RegistrationBody(GUIDE, session, clearConflicts, waitlist, System.currentTimeMillis()), jwt).execute();
        if (response.isSuccessful()) return response.body();
        // Any failure code other than 409 fails the test here, so an unexpected error is never
        // read as a status. A 409's error body parses as the same RegistrationResponse that a
        // success returns.
        assertEquals(409, response.code());
        return new Gson().fromJson(response.errorBody().charStream(), RegistrationResponse.class);
    }

    private MyScheduleItem syncedItem(String jwt, long session) {
        // The answer holds the user's schedule items in its "objects" array, which is decoded with
        // the serializer-aware gson.
        JsonObject update = syncApi().generateUpdate(jwt, 0);
        for (MyScheduleItem item : gson.fromJson(update.get("objects"), MyScheduleItem[].class)) {
            if (item.getId() == session) return item;
        }
        // The result is null when the user's schedule has no item for the session. The callers'
        // getStatus then throws, and the test fails.
        return null;
    }

    @Test
    public void aFullSessionOffersItsWaitlistAndAFreedPlaceGoesToTheFirstWaiting() throws Exception {
        String ada = signIn("ada.okafor@example.org");
        String tomas = signIn("tomas.lind@example.org");
        String mei = signIn("mei.tanaka@example.org");

        RegistrationResponse first = register(ada, PANEL, false, false);
        assertEquals(RegistrationResponse.STATUS_REGISTERED, first.getStatus());
        assertEquals(1, first.getMyScheduleItem().getStatus().intValue());
        assertEquals(PANEL, first.getMyScheduleItem().getId().longValue());
        // The panel accepts two registrations. The third user's attempt below gets STATUS_FULL.
        assertEquals(RegistrationResponse.STATUS_REGISTERED, register(tomas, PANEL, false, false).getStatus());
        // Registering a second time answers ALREADY_REGISTERED and does not take a second place;
        // the next user's FULL answer depends on that.
        assertEquals(RegistrationResponse.STATUS_ALREADY_REGISTERED, register(tomas, PANEL, false, false).getStatus());

        assertEquals(RegistrationResponse.STATUS_FULL, register(mei, PANEL, false, false).getStatus());
        // A full session puts the user on its waitlist only when the waitlist flag is set. The
        // item's status is then 2, where a place gives 1.
        RegistrationResponse waiting = register(mei, PANEL, false, true);
        assertEquals(RegistrationResponse.STATUS_WAITLISTED, waiting.getStatus());
        assertEquals(2, waiting.getMyScheduleItem().getStatus().intValue());

        // Ada leaves as the app does: her item goes up unregistering (-2) and hidden.
        MyScheduleItem leaving = first.getMyScheduleItem();
        leaving.setStatus(-2);
        leaving.setHidden(true);
        leaving.setEdited(System.currentTimeMillis());
        // The upload uses the same {"objects": [...]} shape that syncedItem reads back.
        JsonObject body = new JsonObject();
        JsonArray objects = new JsonArray();
        objects.add(gson.toJsonTree(leaving));
        body.add("objects", objects);
        // Leaving is done through the schedule sync's update, not through RegistrationApi.
        syncApi().update("gcm-id", ada, body);

        // The leaver's item comes back with status 3. The waiting user's item becomes 1, the
        // status of a place, without another registration call.
        assertEquals(3, syncedItem(ada, PANEL).getStatus().intValue());
        assertEquals(1, syncedItem(mei, PANEL).getStatus().intValue());
    }

    @Test
    public void anOverlappingRegistrationIsAConflictUntilTheUserReplacesIt() throws Exception {
        String ada = signIn("ada.okafor@example.org");
        register(ada, PANEL, false, false);

        RegistrationResponse conflict = register(ada, WORKSHOP, false, false);
        assertEquals(RegistrationResponse.STATUS_CONFLICT, conflict.getStatus());
        // A conflict names the session the user already holds and carries no schedule item,
        // because nothing was registered.
        assertEquals(PANEL, conflict.getConflictingSession().getId());
        assertNull(conflict.getMyScheduleItem());

        // With clearConflicts set, the same request registers the workshop and drops the panel.
        // The answer still names the panel it replaced, and that item syncs back as 3, just as a
        // left registration does.
        RegistrationResponse replaced = register(ada, WORKSHOP, true, false);
        assertEquals(RegistrationResponse.STATUS_REGISTERED, replaced.getStatus());
        assertEquals(PANEL, replaced.getConflictingSession().getId());
        assertEquals(3, syncedItem(ada, PANEL).getStatus().intValue());
    }

    @Test
    public void registrationOpensAtItsStartAndNeedsASignedInUser() throws Exception {
        String ada = signIn("ada.okafor@example.org");
        // A signed-in user gets a status in the body, not an HTTP error, while the registration
        // window has not opened.
        assertEquals(RegistrationResponse.STATUS_REG_NOT_STARTED, register(ada, BOAT_TOUR, false, false).getStatus());
        // The raw call is used because the answer here is 401, and register accepts only 409 as a
        // refusal.
        assertEquals(401, api().registerForSession(new RegistrationBody(GUIDE, PANEL, false, false, 0), null).execute().code());
    }
}
