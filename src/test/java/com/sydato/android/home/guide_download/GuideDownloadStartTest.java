/*
 * Follows a guide from FetchGuideDetailsActivity to DownloadGuideActivity, checking the download
 * screen's title, its map tap and its download button, which must leave guide 101 in GuideSet.
 * Each activity is built by hand from the intent the previous one started. nextStarted is also
 * used by PassphraseStartTest to wait for an activity that is started only after a network answer.
 */
package com.sydato.android.home.guide_download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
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
 * A guide downloaded as the app does it, against the local backend: FetchGuideDetailsActivity asks
 * for the guide and opens DownloadGuideActivity with it; its download button fetches the guide's
 * bundle into the guide set.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GuideDownloadStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Idles the main looper and checks for a started intent up to 200 times, sleeping 50 ms
     * between tries (about 10 s in all). It returns null if nothing was started, which the
     * caller's use of the intent turns into a failure.
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        return next;
    }

    @Test
    public void theDetailsOfAGuideOpenItsDownloadScreenWhoseButtonDownloadsIt() throws Exception {
        FetchGuideDetailsActivity fetch = Robolectric.buildActivity(FetchGuideDetailsActivity.class,
                FetchGuideDetailsActivity.Companion.makeIntent(RuntimeEnvironment.getApplication(), 101, "sydatodemo")).setup().get();
        Intent details = nextStarted(fetch);
        assertEquals(DownloadGuideActivity.class.getName(), details.getComponent().getClassName());

        DownloadGuideActivity download = Robolectric.buildActivity(DownloadGuideActivity.class, details).setup().get();
        assertEquals("Harbour Tech Summit", ((TextView) download.findViewById(R.id.guideTitle)).getText().toString());
        // The guide must be absent before the button is pressed, or the final check would pass
        // without any download taking place.
        assertNull(GuideSet.get().getDownloadedWithId(101));

        // The venue's map (Google Play services is on the device): a tap on it opens the venue in
        // a maps app.
        View map = ((ViewGroup) download.findViewById(R.id.locationMap)).getChildAt(0);
        // Runs pending main-thread work before the touches are dispatched to the map view.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and at point (1, 1) make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("geo:51.4491,-2.5985?q=51.4491,-2.5985", shadowOf(download).getNextStartedActivity().getData().toString());

        download.findViewById(R.id.downloadButton).performClick();
        // The download completes asynchronously, so the loop idles and sleeps for up to 200 rounds
        // until GuideSet has guide 101. On timeout getDownloadedWithId still returns null, and the
        // final line throws a NullPointerException.
        for (int i = 0; i < 200 && GuideSet.get().getDownloadedWithId(101) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Harbour Tech Summit", GuideSet.get().getDownloadedWithId(101).getName());
    }
}
