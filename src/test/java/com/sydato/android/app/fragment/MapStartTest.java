/*
 * Opens guide 101's map module from app launch, waits for an IndoorMapView to appear anywhere in
 * the window, and checks that it holds three targets. It then detaches and reattaches the view and
 * taps it at a point computed from the image's on-screen bounds, expecting the room there to be
 * selected. find walks the view tree, and the polling loop repeats it until the fragment has built
 * the view.
 */
package com.sydato.android.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;
import com.sydato.android.ui.view.IndoorMapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import stubserver.LocalBackend;

/**
 * The floor plan from the app's start: guide 101's "Floor plan" menu link opens MapActivity, whose
 * MapFragment shows the bundle's map image in an IndoorMapView with a target per location.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class MapStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theFloorPlanShowsTheGuidesLocations() throws Exception {
        GuideDownloadStartTest.nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent map = GuideModules.launchModule(guide, "map");
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        IndoorMapView floorPlan = null;
        // Polls up to 200 rounds, sleeping 50 ms when nothing is found, about 10 seconds in all;
        // the sleep gives work on other threads time to finish, and the loop ends as soon as the
        // view is found.
        for (int i = 0; i < 200 && floorPlan == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            floorPlan = find(activity.getWindow().getDecorView());
            if (floorPlan == null) Thread.sleep(50);
        }
        assertNotNull(floorPlan);
        // The view's toString must begin with the target count, and the whole string is the
        // failure message.
        assertTrue(floorPlan.toString(), floorPlan.toString().startsWith("Targets(3)"));

        // Taken off the screen and put back, the floor plan still answers a tap: one on the Main
        // Stage (room at 400,120 of the 800x600 map) selects it.
        ViewGroup parent = (ViewGroup) floorPlan.getParent();
        // Removing and re-adding the view detaches and reattaches it, so the tap below checks that
        // touches still work afterwards; the idle lets layout settle first.
        parent.removeView(floorPlan);
        parent.addView(floorPlan);
        shadowOf(Looper.getMainLooper()).idle();
        RectF shown = new RectF(floorPlan.getDrawable().getBounds());
        // The drawable's bounds are mapped through the image matrix to find where the image lies
        // in the view after scaling and translation.
        floorPlan.getImageMatrix().mapRect(shown);
        // Main Stage at 400,120 of the 800x600 map sits at 400/800 = 0.5 of the width and 120/600
        // = 0.2 of the height, so the same fractions of the shown rectangle land on it at any
        // scale.
        float x = shown.left + shown.width() * 0.5f, y = shown.top + shown.height() * 0.2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time make a tap with no movement.
        floorPlan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        floorPlan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs main-looper tasks due within the next second, so work the tap posts with a delay
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PoisStartTest.texts(activity.getWindow().getDecorView()).toString(),
                PoisStartTest.texts(activity.getWindow().getDecorView()).contains("Main Stage (3)"));
    }

    /**
     * Depth-first in child order, this returns the view itself if it is an IndoorMapView,
     * otherwise the first one found below it, or null when the tree has none.
     */
    private static IndoorMapView find(View view) {
        if (view instanceof IndoorMapView) return (IndoorMapView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IndoorMapView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
