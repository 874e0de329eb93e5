/*
 * Starts an OffboardingManager again and again against the stub backend, as the app would at each
 * launch, and records what it tells its listener. Every start gets a fresh API client and manager
 * but shares one SharedPrefsOffboardingStatePersister, so only the persisted state links one start
 * to the next. The backend's offboarding URL is changed between starts to walk through the cases
 * from not offboarding to the end of offboarding.
 */
package com.sydato.android.offboarding.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.offboarding.OffboardingApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.LocalBackend;

/**
 * When the app starts its offboarding (the backend's URL), when it shows the stored notice again,
 * and when it ends it; the main app itself never offboards.
 */
@RunWith(RobolectricTestRunner.class)
public class OffboardingManagerBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * Each listener call becomes one string here, so a whole start can be compared as a list in
     * call order.
     */
    private final List<String> calls = new ArrayList<>();
    private final OffboardingManager.Listener listener = new OffboardingManager.Listener() {
        @Override public void startOffboarding(String offboardingUri) { calls.add("start " + offboardingUri); }
        @Override public void closeOffboarding() { calls.add("close"); }
    };

    /**
     * isGuidebook and the persister are the only inputs that differ between starts.
     */
    private List<String> appStart(boolean isGuidebook, SharedPrefsOffboardingStatePersister persister) throws Exception {
        calls.clear();
        OffboardingApi api = new Retrofit.Builder().baseUrl(backend.server().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(OffboardingApi.class);
        // A new manager per start stands in for a fresh launch; onAppStart answers asynchronously.
        new OffboardingManager(api, persister, isGuidebook, listener).onAppStart();
        // Twenty rounds of a 50 ms sleep and a main-looper idle, about one second, give the HTTP
        // answer time to arrive and its callbacks time to run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is copied, because the next start clears the shared one.
        return new ArrayList<>(calls);
    }

    @Test
    public void offboardingStartsOnceIsShownAgainAtEachStartAndEnds() throws Exception {
        SharedPrefsOffboardingStatePersister persister = new SharedPrefsOffboardingStatePersister(RuntimeEnvironment.getApplication());
        // With no URL on the backend and nothing stored, the listener is never called.
        assertEquals(0, appStart(false, persister).size());

        backend.store().setOffboardingUrl("guidebook://space/sydatodemo/");
        // With isGuidebook true, even a URL on the backend starts nothing.
        assertEquals(0, appStart(true, persister).size());
        assertEquals(Arrays.asList("start guidebook://space/sydatodemo/"), appStart(false, persister));
        // Stored: shown at once at the next start, and not a second time when the backend answers.
        backend.store().setOffboardingUrl("guidebook://space/citymuseums/");
        // The stored URL wins: the backend's new space is neither shown nor started a second time.
        assertEquals(Arrays.asList("start guidebook://space/sydatodemo/"), appStart(false, persister));

        backend.store().setOffboardingUrl(null);
        // The stored notice still opens first, and close follows once the backend has no URL.
        assertEquals(Arrays.asList("start guidebook://space/sydatodemo/", "close"), appStart(false, persister));
        assertFalse(persister.hasOffboardingData());
        assertEquals(0, appStart(false, persister).size());
    }
}
