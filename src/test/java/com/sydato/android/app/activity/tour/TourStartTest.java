package com.sydato.android.app.activity.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GoogleMapsStartTest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

import stubserver.LocalBackend;

/**
 * A tour from the app's start: guide 101's "Harbour walk" menu link opens TourActivity, whose
 * overview lists the tour's stops and shows its route on the map; its button offers the tour's two
 * audio tracks to choose from. A track starts the tour on its way to the first stop, whose map shows
 * the path there from where the device is; when the device's location reaches the stop, the stop's
 * geofence fires and the tour goes on to the stop.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class TourStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theTourShowsItsRouteAndReachesAStopWhereTheDeviceIs() throws Exception {
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent tour = GuideModules.launchModule(guide, "tour");
        assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location(CAR_PARK));

        TourActivity overview = Robolectric.buildActivity(TourActivity.class, tour).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = PoisStartTest.texts(overview.findViewById(R.id.stopList));
        assertTrue(texts.toString(), texts.equals(java.util.Arrays.asList("1. Harbour Hall", "2. Quayside", "3. The old crane")));
        assertShows((MapView) overview.findViewById(R.id.mapView), HARBOUR_HALL, new LatLng(51.4493, -2.5981), QUAYSIDE, CRANE);

        overview.findViewById(R.id.actionButton).performClick();
        Intent next = GuideDownloadStartTest.nextStarted(overview);
        assertEquals(TourTrackSelectionActivity.class.getName(), next.getComponent().getClassName());
        TourTrackSelectionActivity tracks = Robolectric.buildActivity(TourTrackSelectionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        texts = PoisStartTest.texts(tracks.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Harbour master", "Audio described")));

        RecyclerView trackList = tracks.findViewById(R.id.tourTrackRecyclerView);
        trackList.getChildAt(0).performClick();
        // The track's audio comes first (a download), then the tour starts and the list closes.
        for (int i = 0; i < 200 && !tracks.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        next = shadowOf(tracks).getNextStartedActivity();
        assertEquals(TourNavigationActivity.class.getName(), next.getComponent().getClassName());
        TourNavigationActivity navigation = Robolectric.buildActivity(TourNavigationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = navigation.findViewById(R.id.viewPager);
        TourEnrouteView enroute = (TourEnrouteView) pages.findViewWithTag(0);
        assertTrue(PoisStartTest.texts(enroute).containsAll(java.util.Arrays.asList("Please proceed to", "Harbour Hall")));
        assertShows((MapView) enroute.findViewById(R.id.mapView), CAR_PARK, HARBOUR_HALL);

        // Where the stop is, its geofence fires: the tour goes on to the stop's page.
        shadowOf(locationManager).simulateLocation(location(HARBOUR_HALL));
        for (int i = 0; i < 100 && pages.getCurrentItem() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, pages.getCurrentItem());
        assertTrue(pages.findViewWithTag(1) instanceof TourStopView);
    }

    private static final LatLng CAR_PARK = new LatLng(51.4484, -2.6003);
    private static final LatLng HARBOUR_HALL = new LatLng(51.4491, -2.5985);
    private static final LatLng QUAYSIDE = new LatLng(51.4497, -2.5975);
    private static final LatLng CRANE = new LatLng(51.4503, -2.5969);

    private static Location location(LatLng place) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The map draws something, not its bare ground (as in its corner), at each of the places. */
    private static void assertShows(MapView view, LatLng... places) {
        GoogleMap map = GoogleMapsStartTest.map(view);
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        for (LatLng place : places) {
            Point point = map.getProjection().toScreenLocation(place);
            assertTrue(place + " at " + point, drawn.getPixel(point.x, point.y) != drawn.getPixel(0, 0));
        }
    }
}
