/*
 * Follows a user from the app's launch into guide 101 and its map module, then drives a real
 * MapView under Robolectric: two taps on marker places, a click that opens a POI, the menu item
 * that hands a place to another app, and the home button. The public map helper gets the GoogleMap
 * out of a MapView by running the main looper until the getMapAsync callback has fired. The
 * private tap helper turns a LatLng into screen pixels through that map's projection and sends a
 * touch there. The map must be fetched after the loading view is gone, and taps must use that same
 * map, since its projection gives the pixels.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;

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
 * The Google map from the app's start: guide 101's "Map" menu item (module "googleMaps", the POIs
 * of the category "Around the harbour") opens GoogleMapsActivity, whose map shows a marker for each
 * of those POIs where the guide places it; a tap on one shows its info window, and a tap on that
 * opens the POI. The home button shows the guide's venue; "Open in Maps" sends the chosen marker to
 * a maps app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GoogleMapsStartTest {

    /**
     * With the application loaded lazily, nothing creates GuidebookApplication until the test
     * first touches it, so this rule is in place before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theMapShowsTheGuidesPlacesAndATapShowsOne() throws Exception {
        // The launch activity is set up and the activity it starts is taken, so the app's start
        // has run before the guide is opened.
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent intent = GuideModules.launchModule(guide, "googleMaps");
        // launchModule only returns the intent the menu item started; the test builds the activity
        // from it below.
        assertEquals(GoogleMapsActivity.class.getName(), intent.getComponent().getClassName());

        // Granted before the activity is built, so its setup already sees both location
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, intent).setup().get();
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds, until the loading view is
        // GONE; idling the main looper runs the work posted between sleeps. If the limit passes,
        // the loop simply ends and a later assertion fails instead.
        for (int i = 0; i < 200 && activity.findViewById(R.id.loadingGoogleMaps).getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        MapView mapView = activity.findViewById(R.id.mapView);
        GoogleMap map = map(mapView);

        // Both POIs of the category are on the map where the guide places them; a tap on the
        // ferry's place shows its info window, a tap on that opens the POI.
        tap(mapView, map, new LatLng(51.4484, -2.6003));
        // contains is used because the info window's text list may hold more than the name.
        assertTrue(PoisStartTest.texts(mapView).contains("Summit parking"));
        tap(mapView, map, new LatLng(51.4499, -2.5962));
        // After the second tap the texts are exactly the ferry's name, so the parking window no
        // longer shows.
        assertEquals("[Harbour ferry]", PoisStartTest.texts(mapView).toString());
        // The map view's first child is clicked, which is meant to start the POI shown in the
        // window.
        mapView.getChildAt(0).performClick();
        Intent poi = GuideDownloadStartTest.nextStarted(activity);
        assertEquals(PoiActivity.class.getName(), poi.getComponent().getClassName());
        // The id is read as a long with default 0, so a missing extra fails as 0 instead of 505.
        assertEquals(505L, poi.getLongExtra("id", 0));

        shadowOf(activity).clickMenuItem(R.id.show_native_map);
        // The started intent's data is a geo: URI; for "geo:51.4499,-2.5962?q=…" the substring
        // from after "geo:" up to '?' is "51.4499,-2.5962", and splitting on the comma gives
        // latitude and longitude. A URI without '?' makes indexOf return -1 and substring throw.
        String geo = shadowOf(activity).getNextStartedActivity().getData().toString();
        String[] latLon = geo.substring("geo:".length(), geo.indexOf('?')).split(",");
        // The whole URI is the failure message; the tolerance of 1e-4 degrees allows for
        // formatting of the coordinates.
        assertEquals(geo, 51.4499, Double.parseDouble(latLon[0]), 1e-4);
        assertEquals(geo, -2.5962, Double.parseDouble(latLon[1]), 1e-4);

        activity.findViewById(R.id.mapsHomeButton).performClick();
        // Idling lets the home button's posted map update run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Harbour Hall, 1 Quay Road\nBristol, England BS1 4QA]", PoisStartTest.texts(mapView).toString());
    }

    /** The map that the view hands over. */
    public static GoogleMap map(MapView view) {
        // A one-element array lets the anonymous callback store a value that the enclosing method
        // then returns.
        final GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The callback runs only when the main looper is idled; if the map is never ready, null is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static void tap(MapView mapView, GoogleMap map, LatLng place) {
        Point point = map.getProjection().toScreenLocation(place);
        // The point must lie strictly inside the view, so an off-screen marker fails here with the
        // point in the message instead of a tap that misses.
        assertTrue(point.toString(), point.x > 0 && point.x < mapView.getWidth() && point.y > 0 && point.y < mapView.getHeight());
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and the same pixel, making a zero-length tap with no
        // meta state.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // Idling runs the tap's handling, such as showing an info window, before the caller checks
        // the view.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
