/*
 * Walks from app launch into guide 101's exhibitors list, waits for its adapter to fill, and opens
 * the first item's details to look for an exhibitor's name. It then filters the list with a lone
 * double quote and expects it to be empty. Next it opens guide 102's pois module and checks that
 * list's size. texts, which other start tests use too, gathers the text of every TextView under a
 * view.
 */
package com.sydato.android.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.PoisActivity;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/**
 * The POI list from the app's start: guide 101's "Exhibitors" menu link opens PoisActivity, which
 * lists the POIs of its category; a click opens the details of one in PoiActivity. Guide 102's
 * "Galleries" lists its galleries.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class PoisStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theExhibitorsListOpensTheDetailsOfOne() throws Exception {
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent pois = GuideModules.launchModule(guide, "exhibitors");
        assertEquals(PoisActivity.class.getName(), pois.getComponent().getClassName());

        PoisActivity list = Robolectric.buildActivity(PoisActivity.class, pois).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // Waits up to 200 rounds of idling and 50 ms sleeps until the adapter exists and has
        // items; the count check below fails if it never fills.
        for (int i = 0; i < 200 && (listView.getAdapter() == null || listView.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, listView.getAdapter().getCount());
        // Clicking position 0 makes PoisActivity start the details screen, whose Intent is taken
        // next.
        shadowOf(listView).performItemClick(0);
        Intent details = GuideDownloadStartTest.nextStarted(list);
        assertEquals(PoiActivity.class.getName(), details.getComponent().getClassName());
        PoiActivity poi = Robolectric.buildActivity(PoiActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(poi.getWindow().getDecorView()).contains("Quayside Robotics"));

        // A search with a stray quote, which full-text MATCH can't read, finds nothing.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            // The filter is applied directly to every PoisFragment the activity holds, bypassing
            // the search field, and the count is read right after without idling.
            if (fragment instanceof PoisFragment) ((PoisFragment) fragment).filter("\"");
        }
        assertEquals(0, listView.getAdapter().getCount());

        // Guide 102's "Galleries" lists the galleries of its category.
        PoisActivity galleries = Robolectric.buildActivity(PoisActivity.class,
                GuideModules.launchModule(GuideModules.openGuide(102), "pois")).setup().get();
        ListView galleryList = galleries.findViewById(R.id.listView);
        // Same bounded wait as above, for the second list's adapter.
        for (int i = 0; i < 200 && (galleryList.getAdapter() == null || galleryList.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, galleryList.getAdapter().getCount());
    }

    /**
     * Collects text depth-first in child order, so the result follows the layout's order. TextView
     * subclasses such as Button count too, and a TextView with no text adds an empty string.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
