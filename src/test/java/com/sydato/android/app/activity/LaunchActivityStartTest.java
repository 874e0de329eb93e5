/*
 * Edits the app's space in the backend store (name and navbar colour), lets the launch activity
 * run until it starts home, and checks the stored space and theme. Home is then built from that
 * intent; its feed is compared with the card count the backend serves to the same endpoint. Last,
 * the test waits for a push registration id that the backend store holds a subscription for. Each
 * wait is a poll of up to 200 rounds of idling the main looper and sleeping 50 ms.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.theme.ThemeManager;
import com.sydato.android.util.push.Push;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * The app's start as Android runs it: the manifest's application class is created, then the
 * launcher activity, which checks the app's space with the backend, takes the organiser's changes
 * (its name and theme) and opens the home screen, which shows the space's feed from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class LaunchActivityStartTest {

    /**
     * The application is loaded lazily, so this rule is set up before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theAppTakesItsSpaceFromTheBackendAndOpensHome() throws Exception {
        JsonObject changes = new JsonObject();
        changes.addProperty("name", "Sydato Events 2025");
        JsonObject theme = new JsonObject();
        theme.addProperty("navbar_bgd", "#0B7A3E");
        changes.add("theme", theme);
        // The change is made before the application is created, so the launch's space check takes
        // it.
        backend.store().updateSpace("sydatodemo", changes);

        Application app = RuntimeEnvironment.getApplication();
        // The running application's class is the one the manifest names, so the start is the one
        // Android would run.
        assertEquals(app.getApplicationInfo().className, app.getClass().getName());

        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent home = null;
        // Takes the first activity the launch starts; the loop stops as soon as one is found, or
        // after about 10 seconds.
        for (int i = 0; i < 200 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(app).getNextStartedActivity();
            if (home == null) Thread.sleep(50);
        }

        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Sydato Events 2025", SpacesManager.get().getCurrentSpace().getName());
        // parseColor gives an ARGB int, "#0B7A3E" becoming 0xFF0B7A3E, which must equal the
        // theme's stored navbar colour.
        assertEquals(Color.parseColor("#0B7A3E"), (int) ThemeManager.THEME.get(ThemeColor.NAVBAR_BGD));

        // Home shows the space's cards as the backend serves them, then its footer.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The card count is read from the same endpoint the home feed uses, so the test does not
        // depend on how many cards the backend holds.
        int cards = new JsonParser().parse(backend.call("GET", backend.server().getBaseUrl()
                + "/api/space-home/sydatodemo/", null, Collections.<String, String>emptyMap()).body().string())
                .getAsJsonArray().size();
        RecyclerView feed = homeActivity.findViewById(R.id.homeRecyclerView);
        // Waits until the feed has an adapter with items, since the adapter can be null at first.
        for (int i = 0; i < 200 && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One item more than the cards, e.g. 4 cards give 5 items.
        assertEquals(cards + 1, feed.getAdapter().getItemCount());

        // With Google Play services on the device the start registers for pushes (GCM) and tells
        // the backend the registration.
        assertEquals(Push.GCM, Push.getPushImplementation());
        // The registration id can still be null here; the loop below reads it again each round.
        String registration = Push.get(app).getRegID();
        // Ends once the id exists and the backend store has a subscription under it, or after
        // about 10 seconds.
        for (int i = 0; i < 200 && (registration == null || backend.store().getPushSubscription(registration) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            registration = Push.get(app).getRegID();
        }
        assertNotNull(registration);
        assertNotNull(backend.store().getPushSubscription(registration));
    }
}
