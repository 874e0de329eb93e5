/*
 * Opens guide 101's search from the container's search button, types a word into
 * SearchableActivity, waits for its gbSearch to hold results and checks their types and names in
 * order. It then clicks the row of the first POI result and checks that PoiActivity is started
 * with that POI's id as a string extra.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.model.GBObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.LinkedHashSet;
import java.util.Set;

import stubserver.LocalBackend;

/**
 * The search of a downloaded guide: the guide header's search button opens SearchableActivity,
 * where a typed word finds the guide's sessions and POIs; a found POI opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GuideSearchStartTest {

    /**
     * The application is loaded lazily, so this rule is set up before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aWordFindsTheGuidesSessionsAndPois() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        // This button id comes from a different R class than the test's other views.
        guide.findViewById(com.sydato.apps.speakeasy3.android.R.id.searchButton).performClick();
        Intent searchIntent = nextStarted(guide);
        assertEquals(SearchableActivity.class.getName(), searchIntent.getComponent().getClassName());

        SearchableActivity search = Robolectric.buildActivity(SearchableActivity.class, searchIntent).setup().get();
        ((TextView) search.findViewById(R.id.searchBar)).setText("tid");
        // A LinkedHashSet keeps the results' order and drops repeats, so its string can be
        // compared with a fixed list.
        Set<String> found = new LinkedHashSet<>();
        // Polls up to 100 times at 20 ms, about 2 seconds, until gbSearch has a result list.
        for (int i = 0; i < 100 && search.gbSearch.getAllSearchResults() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (GBObject result : search.gbSearch.getAllSearchResults()) {
            // Each result becomes "type:name", e.g. "poi:Tidewater Energy".
            found.add(result.getType() + ":" + result.getName());
        }
        assertEquals("[event:Tidal energy panel, event:Turbine workshop, poi:Tidewater Energy]", found.toString());

        ListView list = search.findViewById(android.R.id.list);
        int poi = 0;
        while (!search.gbSearch.getAllSearchResults().get(poi).getType().equals("poi")) poi++;
        // The row view comes straight from the adapter, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(poi, null, list), poi, poi);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(PoiActivity.class.getName(), details.getComponent().getClassName());
        // The POI id travels as a string extra here.
        assertEquals("502", details.getStringExtra("id"));
    }
}
