/*
 * Checks the deferred download's round trip with the local backend. One helper enqueues a guide
 * for this device, then two fresh helpers check in turn: the first gets the guide's link and the
 * second gets an empty string, so a waiting download is handed out only once.
 */
package com.sydato.android.app.activity.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LocalBackend;

/**
 * A retired app leaves a guide of a space for this device (the offboarding's deferred download);
 * the main app's first start takes it once.
 */
@RunWith(RobolectricTestRunner.class)
public class DeferredDownloadBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    @Test
    public void theGuideLeftByTheRetiredAppWaitsOnceForThisDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] done = new boolean[1];
        // The callback only sets a flag; waitFor drives the main looper until it has run.
        new DeferredDownloadHelper().enqueueDownload(context, "citymuseums", "12", () -> done[0] = true);
        waitFor(done);

        assertEquals("guidebook://space/citymuseums/guide/12/", check(context));
        assertEquals("", check(context));
    }

    /**
     * A new helper on each call keeps one check's result from carrying into the next. The
     * callback's found flag must agree with whether the helper's URI is non-empty.
     */
    private static String check(Context context) throws InterruptedException {
        DeferredDownloadHelper helper = new DeferredDownloadHelper();
        boolean[] done = new boolean[1];
        boolean[] waiting = new boolean[1];
        helper.checkForDownload(context, found -> { waiting[0] = found; done[0] = true; });
        waitFor(done);
        assertEquals(!helper.getDeferredDownloadUri().isEmpty(), waiting[0]);
        return helper.getDeferredDownloadUri();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        // Up to 100 rounds of 50 ms (about five seconds), idling the main looper so posted
        // callbacks run; fails if the flag is never set.
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done[0]);
    }
}
