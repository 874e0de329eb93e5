/*
 * Starts the app against a backend rule that exists before the app does, waits for the device to
 * register, then downloads and opens guide 101 and waits for its ping to reach the store. await()
 * is the shared polling loop. openGuide(), launch() and nextPassingRestarts() are public static
 * helpers, so other tests can reuse the same download-and-open path and skip the container's
 * restart intents. Because the application loads lazily, the test's first getApplication() call is
 * what starts it.
 */
package com.sydato.android.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;
import com.sydato.android.persistence.guides.GuideSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LocalBackend;

/**
 * Billing pings from the app's start: GuidebookApplication registers the device with the local
 * backend; opening a downloaded guide starts a guide session (GuideTrackingProcessor), whose ping
 * BillingManager signs and sends.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class BillingPingStartTest {

    /**
     * Created with beforeAppStart because the lazily loaded application registers the device while
     * it starts, so the backend must already be up.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 s. It returns
     * quietly if the condition never holds, so callers assert afterwards.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Downloads guide 101 as the download screen does and opens it as the app does: its ContainerActivity. */
    public static ContainerActivity openGuide() throws Exception {
        // The fetch screen is built from the intent its companion makes for guide 101 in space
        // sydatodemo; the download screen is built from the intent the fetch screen started next.
        FetchGuideDetailsActivity fetch = Robolectric.buildActivity(FetchGuideDetailsActivity.class,
                FetchGuideDetailsActivity.Companion.makeIntent(RuntimeEnvironment.getApplication(), 101, "sydatodemo")).setup().get();
        DownloadGuideActivity download = Robolectric.buildActivity(DownloadGuideActivity.class,
                GuideDownloadStartTest.nextStarted(fetch)).setup().get();
        download.findViewById(R.id.downloadButton).performClick();
        // The click starts the download, and the container is opened only once GuideSet lists
        // guide 101 as downloaded.
        await(() -> GuideSet.get().getDownloadedWithId(101) != null);
        ContainerActivity.start(download, 101);
        // Under Robolectric, starting an activity only records its intent; reading that intent
        // back and building the activity from it is what opens the guide.
        Intent container = shadowOf((Activity) download).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, container).setup().get();
    }

    /**
     * Launches a menu item's link from the guide as its menu does; answers the intent it starts
     * (passing over the container's own restarts, which a spaces update may cause meanwhile).
     */
    public static Intent launch(ContainerActivity guide, String url) throws InterruptedException {
        com.sydato.android.controller.urilauncher.UriLauncher.launch(url, guide);
        return nextPassingRestarts(guide);
    }

    /**
     * The next intent started, passing over the container's own starts and the restart of any guide
     * screen (GuideActivity.restart marks it RESTARTED), which a spaces update may cause meanwhile.
     */
    public static Intent nextPassingRestarts(Activity activity) throws InterruptedException {
        Intent next = GuideDownloadStartTest.nextStarted(activity);
        // Skips intents carrying the RESTARTED extra and any whose component is ContainerActivity.
        // It ends on the first other intent, or on null when no started intent is left.
        while (next != null && (next.getBooleanExtra("RESTARTED", false) || next.getComponent() != null
                && ContainerActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = GuideDownloadStartTest.nextStarted(activity);
        }
        return next;
    }

    @Test
    public void theStartRegistersTheDeviceAndAnOpenedGuideIsPinged() throws Exception {
        // With lazy loading on, this call creates the application, and that starts the
        // registration being waited for.
        RuntimeEnvironment.getApplication();
        await(() -> backend.store().getBillingDeviceCount() > 0);
        assertEquals(1, backend.store().getBillingDeviceCount());

        openGuide();
        // The ping comes from opening the guide: exactly one is stored, and it carries the guide's
        // product identifier and its space.
        await(() -> !backend.store().getPings().isEmpty());
        List<JsonObject> pings = backend.store().getPings();
        assertEquals(1, pings.size());
        assertEquals("harbour-tech-summit", pings.get(0).get("guide_product_identifier").getAsString());
        assertEquals("sydatodemo", pings.get(0).get("space_uid").getAsString());
    }
}
