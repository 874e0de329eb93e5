package com.sydato.android.app.activity.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

import stubserver.LocalBackend;

/**
 * A tour from the app's start: guide 101's "Harbour walk" menu link opens TourActivity, whose
 * overview lists the tour's stops; its button offers the tour's two audio tracks to choose from.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class TourStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theTourOverviewListsItsStopsAndOffersItsTracks() throws Exception {
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent tour = GuideModules.launchModule(guide, "tour");
        assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());

        TourActivity overview = Robolectric.buildActivity(TourActivity.class, tour).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = PoisStartTest.texts(overview.findViewById(R.id.stopList));
        assertTrue(texts.toString(), texts.equals(java.util.Arrays.asList("1. Harbour Hall", "2. Quayside", "3. The old crane")));

        overview.findViewById(R.id.actionButton).performClick();
        Intent next = GuideDownloadStartTest.nextStarted(overview);
        assertEquals(TourTrackSelectionActivity.class.getName(), next.getComponent().getClassName());
        TourTrackSelectionActivity tracks = Robolectric.buildActivity(TourTrackSelectionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        texts = PoisStartTest.texts(tracks.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Harbour master", "Audio described")));
    }
}
