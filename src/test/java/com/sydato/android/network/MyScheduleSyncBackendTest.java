/*
 * Exercises the schedule sync REST interfaces against a stub backend that is created fresh for
 * each test. @Before opens a session token and uses reflection to clear MysSyncRestAdapter's
 * static adapter, because each test's server may sit at a different host. The first two tests
 * build plain RestAdapters at the configured API host and exchange JSON wrapped in an objects
 * array. The third goes through MysSyncRestAdapter with callback-style calls, which status turns
 * into an HTTP code by idling the main looper until a callback fires.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.parsing.MyScheduleItemSerializer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import stubserver.LocalBackend;
import support_retrofit.Callback;
import support_retrofit.RestAdapter;
import support_retrofit.RetrofitError;
import support_retrofit.client.Response;

/**
 * My schedule's sync and the external schedule link against the local backend, through the app's
 * MyScheduleItemSyncApi, AdHocScheduleItemSyncApi and ExternalSyncApi (on MysSyncRestAdapter).
 * The calls are made here as the sync edges (Edges, AsyncEdge) and ExternalSyncer make them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleSyncBackendTest {

    /**
     * A new backend per test, so each test starts with an empty store.
     */
    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * Item bodies sent and items read back both go through MyScheduleItemSerializer, so they share
     * one JSON layout.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(MyScheduleItem.class, new MyScheduleItemSerializer()).create();
    /**
     * Session token for the user signed in by signIn.
     */
    private String ada;

    @Before
    public void signIn() throws Exception {
        ada = backend.store().openSession("ada.okafor@example.org");
        // MysSyncRestAdapter keeps the first host it saw; each test has a server of its own.
        java.lang.reflect.Field adapter = MysSyncRestAdapter.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        // Nulling the static field keeps an adapter built for an earlier test's server from being
        // reused.
        adapter.set(null, null);
    }

    private <T> T api(Class<T> type) {
        // The host is read from Settings on every call rather than kept, so these adapters follow
        // the current test's backend.
        return new RestAdapter.Builder().setEndpoint(Settings.getAPIHost(RuntimeEnvironment.getApplication())).build().create(type);
    }

    /**
     * Wraps the items in an object with an objects array, the envelope the sync endpoints take and
     * return. JsonObjects are added as they are; anything else is converted with a plain Gson, not
     * the one holding the schedule serializer.
     */
    private static JsonObject objects(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) array.add(item instanceof JsonObject ? (JsonObject) item : new Gson().toJsonTree(item));
        JsonObject body = new JsonObject();
        body.add("objects", array);
        return body;
    }

    /**
     * Builds one item for guide 101 from an event id, a reminder lead in minutes converted to
     * milliseconds, and an edit stamp. For example, prior 15 becomes 900000.
     */
    private JsonObject item(long event, long prior, long edited) {
        MyScheduleItem item = new MyScheduleItem();
        item.setId(event);
        item.setGuideId(101);
        item.setProductIdentifier("harbour-tech-summit");
        item.setPrior(TimeUnit.MINUTES.toMillis(prior));
        item.setHidden(false);
        item.setStatus(1);
        item.setEdited(edited);
        return gson.toJsonTree(item).getAsJsonObject();
    }

    @Test
    public void theScheduleSyncsDownWhatChangedSinceTheLastSyncAndKeepsTheLaterEdit() {
        MyScheduleItemSyncApi sync = api(MyScheduleItemSyncApi.class);
        // Stores event 1001 with a 15-minute reminder and edit stamp 2000.
        sync.update("gcm-id", ada, objects(item(1001, 15, 2000)));

        JsonObject all = sync.generateUpdate(ada, 0);
        MyScheduleItem[] items = gson.fromJson(all.get("objects"), MyScheduleItem[].class);
        assertEquals(1, items.length);
        assertEquals(TimeUnit.MINUTES.toMillis(15), items[0].getPrior().longValue());
        // The meta timestamp from a full pull is the since value for the next one. Asking from it
        // returns nothing because nothing has changed since.
        long timestamp = all.getAsJsonObject("meta").get("timestamp").getAsLong();
        assertEquals(0, sync.generateUpdate(ada, timestamp).getAsJsonArray("objects").size());

        // An older edit, 1000 against the stored 2000, so the server keeps the 15-minute value and
        // discards this 60-minute one.
        sync.update("gcm-id", ada, objects(item(1001, 60, 1000)));
        MyScheduleItem kept = gson.fromJson(sync.generateUpdate(ada, 0).getAsJsonArray("objects").get(0), MyScheduleItem.class);
        assertEquals(TimeUnit.MINUTES.toMillis(15), kept.getPrior().longValue());

        // A second session sees none of the signed-in user's items.
        String tomas = backend.store().openSession("tomas.lind@example.org");
        assertEquals(0, sync.generateUpdate(tomas, 0).getAsJsonArray("objects").size());
        try {
            // A missing token must be refused with 401, which the synchronous interface raises as
            // a RetrofitError.
            sync.generateUpdate(null, 0);
            fail();
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
        }
    }

    @Test
    public void personalEventsGetAServerIdAndTheirOwner() {
        AdHocScheduleItemSyncApi sync = api(AdHocScheduleItemSyncApi.class);
        JsonObject event = new JsonObject();
        event.addProperty("client_id", "c-1");
        event.addProperty("guide", 101);
        event.addProperty("name", "Lunch with Tomas");
        event.addProperty("start_time", "2030-05-01T12:00:00");
        event.addProperty("end_time", "2030-05-01T13:00:00");
        event.addProperty("edited", 1000);
        event.addProperty("hidden", false);
        // The body sends only a client_id, no server id and no user field.
        sync.update("gcm-id", ada, objects(event));

        JsonObject stored = sync.generateUpdate(ada, 0).getAsJsonArray("objects").get(0).getAsJsonObject();
        assertNotNull(stored.get("id"));
        // The owner must come from the session, since the body carries no user field.
        assertEquals(9001, stored.get("user").getAsInt());
        // A start time sent without zone or fraction comes back with microseconds and a +0000
        // offset.
        assertEquals("2030-05-01T12:00:00.000000+0000", stored.get("start_time").getAsString());
    }

    @Test
    public void anExternalScheduleLinksWithItsCredentialsAndItsSessionsJoinTheSchedule() {
        ExternalSyncApi external = MysSyncRestAdapter.getInstance(RuntimeEnvironment.getApplication()).create(ExternalSyncApi.class);
        // The order matters. Wrong credentials give 401, and syncing before any link gives 404.
        // The correct credentials then link with 200, and linking the same account again gives
        // 409.
        assertEquals(401, status(cb -> external.authorize(ada, new ExternalSyncApi.ExternalSyncData("MapYourShow", 101, "ada@mys.example", "wrong"), cb)));
        assertEquals(404, status(cb -> external.sync(ada, new ExternalSyncApi.ExternalSyncData("MapYourShow", 101), cb)));
        assertEquals(200, status(cb -> external.authorize(ada, new ExternalSyncApi.ExternalSyncData("MapYourShow", 101, "ada@mys.example", "quay-side"), cb)));
        assertEquals(409, status(cb -> external.authorize(ada, new ExternalSyncApi.ExternalSyncData("MapYourShow", 101, "ada@mys.example", "quay-side"), cb)));

        assertEquals(200, status(cb -> external.sync(ada, new ExternalSyncApi.ExternalSyncData("MapYourShow", 101), cb)));
        // The external sessions are read back through the ordinary schedule pull, so both the link
        // and the sync above must have succeeded first.
        MyScheduleItem[] items = gson.fromJson(api(MyScheduleItemSyncApi.class).generateUpdate(ada, 0).get("objects"), MyScheduleItem[].class);
        assertEquals(2, items.length);
        assertTrue(items[0].getId() == 1001 && items[1].getId() == 1005);
        // Items pulled in by the external sync carry source 2.
        assertEquals(2, items[0].getSource().intValue());
    }

    /**
     * Lets a lambda pass the callback into an ExternalSyncApi call, so status can capture
     * whichever outcome arrives.
     */
    interface Call {
        void run(Callback<Void> callback);
    }

    /** The HTTP status of an ExternalSyncApi call, as its callback sees it. */
    private static int status(Call call) {
        // A one-element array, because the anonymous callback cannot assign a captured local; 0
        // means no callback has run yet.
        int[] status = new int[1];
        call.run(new Callback<Void>() {
            @Override
            public void success(Void result, Response response) {
                status[0] = response.getStatus();
            }

            @Override
            public void failure(RetrofitError error) {
                // With no response the request never got an HTTP answer, so the test fails with
                // the error kind and URL instead of reading a status.
                if (error.getResponse() == null) throw new AssertionError(error.getKind() + " " + error.getUrl(), error.getCause());
                status[0] = error.getResponse().getStatus();
            }
        });
        // The loop idles the main looper, where callbacks may be posted, for up to ten seconds. On
        // timeout it returns 0, which fails the caller's status assertion.
        long deadline = System.currentTimeMillis() + 10000;
        while (status[0] == 0 && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return status[0];
    }
}
