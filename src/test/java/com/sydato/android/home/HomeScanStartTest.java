/*
 * Drives the home screen's scanner on Robolectric, with the camera feature and permission granted
 * before the app's activities start. The scan button opens the scanner over the app bar with the
 * overlay shown. The test waits through newPreview for the camera preview, which starts on its own
 * thread. It closes the scanner with the close button and checks both views hide. Reopening it
 * needs a new preview. Handing the scanner a QR result should start FetchGuideDetailsActivity with
 * the scan's extras and close the scanner again.
 */
package com.sydato.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.home.view.HomeScannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.ArrayList;

import me.dm7.barcodescanner.core.CameraPreview;

import stubserver.LocalBackend;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;

/**
 * The home screen's scan button, on a device with a camera the user lets the app use: the scanner
 * opens over the header with the feed dimmed and starts the camera; its close button closes it; a
 * scanned guide link opens that guide's download, marked as found by a scan, and closes it too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class HomeScanStartTest {

    /**
     * A JUnit rule, built through beforeAppStart like the other start tests that run
     * GuidebookApplication.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aScannedGuideLinkOpensItsDownloadAndClosesTheScanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera feature and permission are set before LaunchActivity runs, so the home screen
        // starts with them in place.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent home = nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeScannerView scanner = activity.findViewById(R.id.homeScanner);
        View overlay = activity.findViewById(R.id.homeOverlay);
        // The scanner starts hidden.
        assertEquals(View.GONE, scanner.getVisibility());

        activity.findViewById(R.id.scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scanner.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The scanner is sized to the app bar's height.
        assertEquals(activity.findViewById(R.id.homeAppBar).getHeight(), scanner.getLayoutParams().height);

        // The camera starts on a thread of its own; its preview comes with the close button on top.
        View preview = newPreview(scanner, null);
        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its content description, the CLOSE string.
        scanner.findViewsWithText(close, activity.getString(R.string.CLOSE), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // Advances the main looper by 400 ms so the delayed hiding work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, scanner.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());

        activity.findViewById(R.id.scan).performClick();
        // Passing the first preview makes the wait hold until a new camera preview replaces it.
        newPreview(scanner, preview);
        // A guide link for space sydatodemo and guide 101, as a scanned QR code.
        scanner.handleResult(new Result("gb://space/sydatodemo/guide/101/", null, null, BarcodeFormat.QR_CODE));
        Intent fetch = nextStarted(activity);
        assertEquals(FetchGuideDetailsActivity.class.getName(), fetch.getComponent().getClassName());
        DownloadExtras extras = fetch.getParcelableExtra(FetchGuideDetailsActivity.Companion.getDownloadExtrasKey());
        assertEquals("scan", extras.getDownloadMethod());
        // The space from the link becomes the preferred space.
        assertEquals("sydatodemo", extras.getPreferredSpace());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, scanner.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** The preview of a camera started after the one of the given preview. */
    private static View newPreview(HomeScannerView scanner, View earlier) throws InterruptedException {
        // Polls up to 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each
        // round. It stops when the scanner's first child is a CameraPreview that is not the
        // earlier one, and the assert fails if that never happens.
        for (int i = 0; i < 200 && (scanner.getChildAt(0) == earlier || !(scanner.getChildAt(0) instanceof CameraPreview)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scanner.getChildAt(0) != earlier && scanner.getChildAt(0) instanceof CameraPreview);
        return scanner.getChildAt(0);
    }
}
