/*
 * Runs SpaceUpdater.checkForUpdate against a hand-built Retrofit client and records which listener
 * callback fires, as strings in firing order. Each check clears the record, lets the call run, and
 * returns a copy, so the three cases in the test cannot see each other's callbacks.
 */
package com.sydato.android.spaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.Space;
import com.sydato.android.rest.RetrofitProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.LocalBackend;

/**
 * The launch's space check (SpaceUpdater) where it does not update: a space as new as the
 * backend's, a space the backend does not know (no answer at all) and an unreachable backend.
 * An update (a newer space) is LaunchActivityStartTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceCheckBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private final List<String> calls = new ArrayList<>();
    private final SpaceUpdateListener listener = new SpaceUpdateListener() {
        @Override public void onSpaceUpdated(Space oldSpace, Space newSpace) { calls.add("updated " + newSpace.getUid()); }
        @Override public void onSpaceNotUpdated(Space space) { calls.add("not updated " + space.getUid()); }
    };

    /**
     * Uses the app's Gson from RetrofitProvider, so Space JSON is parsed the same way the app
     * parses it.
     */
    private static SpacesApi api(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(RetrofitProvider.getGson())).build().create(SpacesApi.class);
    }

    private List<String> check(SpacesApi api, Space space) throws InterruptedException {
        calls.clear();
        new SpaceUpdater(api, listener).checkForUpdate(space);
        // There is no completion signal to wait on (an unknown space fires no callback at all).
        // The helper therefore waits a fixed 20 rounds of 50 ms, about one second, idling the main
        // looper each round.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new ArrayList<>(calls);
    }

    @Test
    public void onlyANewerSpaceUpdates() throws Exception {
        SpacesApi api = api(backend.server().getBaseUrl());
        // The stored space is fetched from the backend itself, so it is exactly as new as the
        // backend's copy.
        Space stored = api.getSpace("sydatodemo").execute().body();
        assertEquals("[not updated sydatodemo]", check(api, stored).toString());

        Space unknown = new Space();
        unknown.setUid("nosuchspace");
        // The record is empty: neither callback fires for a space the backend does not know.
        assertEquals("[]", check(api, unknown).toString());

        // When the connection fails, the stored space is still reported as not updated.
        assertEquals("[not updated sydatodemo]", check(api("http://127.0.0.1:1/"), stored).toString());
    }
}
