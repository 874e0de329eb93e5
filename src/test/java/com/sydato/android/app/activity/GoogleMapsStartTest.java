package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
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

import stubserver.LocalBackend;

/**
 * The Google map from the app's start: guide 101's "Map" menu item (module "googleMaps") opens
 * GoogleMapsActivity. Without Google Play services its MapView shows Google's own notice and never
 * hands over a map, so no marker is drawn; "Open in Maps" sends the guide's venue to a maps app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GoogleMapsStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void withoutPlayServicesTheMapSaysSoAndOpensTheVenueInAMapsApp() throws Exception {
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent map = GuideModules.launchModule(guide, "googleMaps");
        assertEquals(GoogleMapsActivity.class.getName(), map.getComponent().getClassName());

        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String notice = PoisStartTest.texts(activity.findViewById(R.id.mapView)).toString();
        assertTrue(notice, notice.contains("Google Play services"));
        assertEquals(View.GONE, activity.findViewById(R.id.errorView).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.show_native_map);
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:0,0?q=1 Quay Road\nBristol, England BS1 4QA", geo.getData().toString());
    }
}
