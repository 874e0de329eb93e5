/*
 * Drives a tour from app launch into guide 101's tour module, building each screen by hand from
 * the Intent the previous one started, because Robolectric only records started activities.
 * Location comes from the shadow LocationManager, and audio from ShadowMediaPlayer with a create
 * listener that records every player. Maps are checked by drawing them into a bitmap in
 * assertShows. The steps depend on their order: permissions and the first fix are set before the
 * overview is built, and the service binding and media info are registered before the navigation
 * screen is built and played.
 */
package com.sydato.android.app.activity.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GoogleMapsStartTest;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.tour.audio.AudioPlayerService;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.feature.schedule.ScheduleStartTest;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/**
 * A tour from the app's start: guide 101's "Harbour walk" menu link opens TourActivity, whose
 * overview lists the tour's stops and shows its route on the map; its button offers the tour's two
 * audio tracks to choose from. A track downloads its recordings and opens the tour's navigation,
 * which plays them. The map of the way to a stop shows the path there (to the first stop from where
 * the device is); when the device's location reaches the stop, the stop's geofence fires and the
 * tour goes on to the stop.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class TourStartTest {

    /**
     * JUnit applies this rule around the test; InviteStartTest uses its server and store directly.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theOverviewOffersTheTracksAndTheChosenOneIsPlayedOnTheWayAndAtTheStops() throws Exception {
        // Sets up the launch screen and takes the screen it starts, so the app is through its
        // start before guide 101 is opened; the returned Intent itself is not needed.
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent tour = GuideModules.launchModule(guide, "tour");
        assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and a fix at CAR_PARK is simulated before the
        // overview is built, so the device has a location from the start; the way to the first
        // stop is later expected to begin at the car park.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location(CAR_PARK));

        TourActivity overview = Robolectric.buildActivity(TourActivity.class, tour).setup().get();
        // Runs the main looper's pending tasks so the stop list and map are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = PoisStartTest.texts(overview.findViewById(R.id.stopList));
        // The list must match exactly and in order, so a missing, extra or reordered stop fails,
        // and the message shows the texts found.
        assertTrue(texts.toString(), texts.equals(java.util.Arrays.asList("1. Harbour Hall", "2. Quayside", "3. The old crane")));
        // The unnamed point 51.4493,-2.5981 lies between Harbour Hall (51.4491,-2.5985) and
        // Quayside (51.4497,-2.5975), so it checks the route between the stops as well as their
        // markers.
        assertShows((MapView) overview.findViewById(R.id.mapView), HARBOUR_HALL, new LatLng(51.4493, -2.5981), QUAYSIDE, CRANE);

        overview.findViewById(R.id.actionButton).performClick();
        Intent next = GuideDownloadStartTest.nextStarted(overview);
        assertEquals(TourTrackSelectionActivity.class.getName(), next.getComponent().getClassName());
        TourTrackSelectionActivity tracks = Robolectric.buildActivity(TourTrackSelectionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        texts = PoisStartTest.texts(tracks.getWindow().getDecorView());
        // containsAll lets the screen hold other texts, such as a title, besides the two track
        // names.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Harbour master", "Audio described")));

        // The host's part: the service that the navigation binds to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class),
                Robolectric.setupService(AudioPlayerService.class).onBind(null));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on has its shadow appended in creation order, so
        // players.get(0) is the first one the navigation makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // A track downloads its recordings and then opens the tour's navigation (the guide's own
        // screen, which its download screen started, is left out).
        shadowOf(tracks).clearNextStartedActivities();
        ScheduleStartTest.clickable(ScheduleStartTest.withText(tracks.getWindow().getDecorView(), "Harbour master")).performClick();
        next = GuideDownloadStartTest.nextStarted(tracks);
        assertEquals(TourNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The host's player knows the first stop's recordings as downloaded (8 kHz, 8-bit mono
        // after a 44-byte header).
        GuideBundle bundle = GuideBundleFactory.get("harbour-tech-summit", app);
        Uri onTheWay = bundle.getFileUri("harbour-tech-summit-t2-s21-enroute-10s.wav");
        Uri atTheStop = bundle.getFileUri("harbour-tech-summit-t2-s21-25s.wav");
        for (Uri recording : java.util.Arrays.asList(onTheWay, atTheStop)) {
            // The duration is in milliseconds: at 8,000 one-byte samples a second, a millisecond
            // is 8 bytes. A 10-second recording of 80,044 bytes therefore gives (80,044 - 44) / 8
            // = 10,000; the preparation delay is 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, recording),
                    new ShadowMediaPlayer.MediaInfo((int) (new File(recording.getPath()).length() - 44) / 8, 0));
        }

        // The way to the first stop plays its recording; the stop, once its progress popup says
        // it is reached, plays its own.
        TourNavigationActivity navigation = Robolectric.buildActivity(TourNavigationActivity.class, next).setup().get();
        ScheduleStartTest.idle();
        ViewPager pages = navigation.findViewById(R.id.viewPager);
        // Page 0 is the way to the first stop, and its map must show both the car park, where the
        // device was placed, and Harbour Hall.
        assertShows((MapView) pages.findViewWithTag(0).findViewById(R.id.mapView), CAR_PARK, HARBOUR_HALL);
        pages.findViewWithTag(0).findViewById(R.id.play).performClick();
        // The first click must create exactly one player, set to the way's recording and started.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(app, onTheWay), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        pages.findViewWithTag(0).findViewById(R.id.play).performClick();
        pages.findViewWithTag(0).findViewById(R.id.progressIndicator).performClick();
        // getLatestPopupWindow returns the popup the progress indicator just opened, and its
        // reachedStop button is what moves the pager on.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.reachedStop).performClick();
        ScheduleStartTest.idle();
        assertEquals(1, pages.getCurrentItem());
        pages.findViewWithTag(1).findViewById(R.id.play).performClick();
        // The stop's recording gets a second, new player rather than reusing the first.
        assertEquals(2, players.size());
        assertEquals(DataSource.toDataSource(app, atTheStop), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

        // On the way to the next stop its map shows the path from the last one; where the stop is,
        // its geofence fires and the tour goes on to the stop.
        pages.findViewWithTag(1).findViewById(R.id.nextScreenButton).performClick();
        // Moving to the next page may take several rounds of idling, so up to ten are run while
        // the pager is still on page 1; the assert below fails if it never moves.
        for (int i = 0; i < 10 && pages.getCurrentItem() == 1; i++) ScheduleStartTest.idle();
        assertEquals(2, pages.getCurrentItem());
        // Page 2 is the way from Harbour Hall to Quayside, and the point 51.4495,-2.5978 lies
        // between the two on the path.
        assertShows((MapView) pages.findViewWithTag(2).findViewById(R.id.mapView), HARBOUR_HALL, new LatLng(51.4495, -2.5978), QUAYSIDE);
        // Only the new fix at Quayside moves the tour on here; no click is made.
        shadowOf(locationManager).simulateLocation(location(QUAYSIDE));
        for (int i = 0; i < 10 && pages.getCurrentItem() == 2; i++) ScheduleStartTest.idle();
        assertEquals(3, pages.getCurrentItem());
        // Page 3 must be Quayside's stop page, a TourStopView, and not another way page.
        assertTrue(pages.findViewWithTag(3) instanceof TourStopView);
    }

    /**
     * CAR_PARK is where the device starts; the maps are checked for markers and paths at these
     * places.
     */
    private static final LatLng CAR_PARK = new LatLng(51.4484, -2.6003);
    private static final LatLng HARBOUR_HALL = new LatLng(51.4491, -2.5985);
    private static final LatLng QUAYSIDE = new LatLng(51.4497, -2.5975);
    private static final LatLng CRANE = new LatLng(51.4503, -2.5969);

    private static Location location(LatLng place) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        // Each fix is stamped with the current time, so the second one is newer than the first.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The map draws something, not its bare ground (as in its corner), at each of the places. */
    private static void assertShows(MapView view, LatLng... places) {
        GoogleMap map = GoogleMapsStartTest.map(view);
        // The view is drawn at its laid-out size, so a view with zero width or height would make
        // createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        for (LatLng place : places) {
            Point point = map.getProjection().toScreenLocation(place);
            // Each place is projected to screen pixels with the map's own projection. The check
            // fails when that pixel equals the one at (0,0), so the corner must stay bare ground.
            // A place outside the view would make getPixel throw.
            assertTrue(place + " at " + point, drawn.getPixel(point.x, point.y) != drawn.getPixel(0, 0));
        }
    }
}
