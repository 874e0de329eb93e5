/*
 * Runs the whole update path against the local stub backend. The test downloads the guide through
 * the fetch and download activities and opens it, then publishes changed guide data on the
 * backend. It presses refresh and polls the guide set until the stored version changes. The second
 * half checks that a refresh the backend turns away leaves UpdateController no longer reporting
 * the guide as updating, and that a later refresh then succeeds. The expected versions, 4 and then
 * 6, assume each publish raises the version by one.
 */
package com.sydato.android.updater;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.feature.schedule.ScheduleStartTest;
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

import stubserver.LocalBackend;

/**
 * A guide open in its ContainerActivity is updated when its organiser publishes a new version:
 * the header's refresh button checks the version with the local backend, fetches the manifest
 * and the changed files, and the guide's database then holds the new version.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GuideUpdateStartTest {

    /**
     * Set up before the lazily loaded GuidebookApplication is built, so the app's network calls
     * reach this backend; as a JUnit rule field it is applied around each test.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theRefreshButtonFetchesTheNewVersionOfTheGuide() throws Exception {
        // Each activity is built from the intent that nextStarted takes from the activity before
        // it, so the fetch, download and open steps must run in this order.
        FetchGuideDetailsActivity fetch = Robolectric.buildActivity(FetchGuideDetailsActivity.class,
                FetchGuideDetailsActivity.Companion.makeIntent(RuntimeEnvironment.getApplication(), 101, "sydatodemo")).setup().get();
        DownloadGuideActivity download = Robolectric.buildActivity(DownloadGuideActivity.class, GuideDownloadStartTest.nextStarted(fetch)).setup().get();
        download.findViewById(R.id.downloadButton).performClick();
        Intent open = GuideDownloadStartTest.nextStarted(download);
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        // ScheduleStartTest.idle lets the download settle before the guide set is read for the
        // original name.
        ScheduleStartTest.idle();
        assertEquals("Harbour Tech Summit", GuideSet.get().getDownloadedWithId(101).getName());

        JsonObject changes = new JsonObject();
        changes.addProperty("name", "Harbour Tech Summit 2027");
        // The changed name lets the test see that new content arrived, not just a new version
        // number.
        backend.store().publishGuide("harbour-tech-summit", changes);

        container.findViewById(R.id.refreshButton).performClick();
        // Allows up to 50 idle passes because the version check, manifest fetch and file download
        // may each need their own. The loop stops once version 4 is stored, and a timeout shows up
        // as a mismatch in the assertion that follows.
        for (int i = 0; i < 50 && GuideSet.get().getDownloadedWithId(101).getSummary().guideVersion != 4; i++) ScheduleStartTest.idle();
        assertEquals(4, GuideSet.get().getDownloadedWithId(101).getSummary().guideVersion.intValue());
        assertEquals("Harbour Tech Summit 2027", GuideSet.get().getDownloadedWithId(101).getName());

        // A refresh whose manifest is refused does not block the next refresh of the guide.
        JsonObject closed = new JsonObject();
        // Making the guide invite only is what makes the backend refuse its manifest on the next
        // refresh.
        closed.addProperty("invite_only", true);
        backend.store().publishGuide("harbour-tech-summit", closed);
        container.findViewById(R.id.refreshButton).performClick();
        ScheduleStartTest.idle();
        // Waits until UpdateController no longer reports the guide as updating, so the next
        // refresh starts with no update in progress.
        for (int i = 0; i < 30 && UpdateController.isGuideUpdating("harbour-tech-summit"); i++) ScheduleStartTest.idle();
        JsonObject reopened = new JsonObject();
        reopened.addProperty("invite_only", false);
        backend.store().publishGuide("harbour-tech-summit", reopened);
        container.findViewById(R.id.refreshButton).performClick();
        // Version 6 counts one publish for the invite-only change and one for reopening.
        for (int i = 0; i < 50 && GuideSet.get().getDownloadedWithId(101).getSummary().guideVersion != 6; i++) ScheduleStartTest.idle();
        assertEquals(6, GuideSet.get().getDownloadedWithId(101).getSummary().guideVersion.intValue());
    }
}
