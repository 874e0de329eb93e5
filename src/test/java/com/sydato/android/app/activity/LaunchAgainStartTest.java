/*
 * Launches the app three times from a launcher intent, each time building the home activity it
 * starts, checking a title in its views and tearing it down. Between launches it compares the
 * current space object and its last-updated value: set by the backend on the first start, the same
 * object on a second start with no change, and a different value after the backend store's space
 * is renamed. The launches must run in this order, since each check depends on what the previous
 * start stored.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.sydato.android.Space;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.persistence.SpacesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;

import stubserver.LocalBackend;

/**
 * The app launched again once it has stored its space: on a fresh install the launcher's start
 * stores the app's own space and takes the backend's copy of it; a later start checks the stored
 * space with the backend, keeps it as it is while the backend has nothing newer, and takes the
 * organiser's change once there is one, each time opening home with that space.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class LaunchAgainStartTest {

    /**
     * The application is loaded lazily, so this rule is set up before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aLaterStartChecksTheStoredSpaceAndOpensHome() throws Exception {
        // Creates the application, which stores the space it ships with before any launch.
        RuntimeEnvironment.getApplication();
        // Fresh install: the app's own space, stored without a date, is replaced by the backend's.
        assertNull(SpacesManager.get().getCurrentSpace().getLastUpdated());
        launchAndLeaveHome("Sydato Events");
        Space stored = SpacesManager.get().getCurrentSpace();
        // The first launch has taken the backend's copy, so the last-updated value is now the
        // backend's exact string.
        assertEquals("2024-03-01T09:00:00+00:00", stored.getLastUpdated());

        // Nothing newer on the backend: the stored space stays current as it is.
        launchAndLeaveHome("Sydato Events");
        // assertSame checks identity: the second start kept the very object it had instead of
        // replacing it.
        assertSame(stored, SpacesManager.get().getCurrentSpace());

        JsonObject changes = new JsonObject();
        changes.addProperty("name", "Sydato Events 2025");
        backend.store().updateSpace("sydatodemo", changes);
        launchAndLeaveHome("Sydato Events 2025");
        // After the rename, the stored last-updated value differs from the one the first launch
        // took.
        assertFalse(stored.getLastUpdated().equals(SpacesManager.get().getCurrentSpace().getLastUpdated()));
    }

    /** Starts the app from the launcher, opens the home it goes to, checks its title and leaves. */
    private static void launchAndLeaveHome(String title) throws InterruptedException {
        // A MAIN/LAUNCHER intent, as the home screen of the device would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Intent home = nextStarted(Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the title, ignoring case, so the
        // shorter title also matches the renamed space; the space assertions tell the launches
        // apart.
        controller.get().getWindow().getDecorView().findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(title, titles.isEmpty());
        // Finishing and running the lifecycle to destroy leaves no home activity alive for the
        // next launch.
        controller.get().finish();
        controller.pause().stop().destroy();
    }
}
