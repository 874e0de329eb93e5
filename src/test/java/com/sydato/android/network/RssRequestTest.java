/*
 * Checks RssRequest by writing feeds into the app's cache directory and requesting them by file
 * URI, so no network is involved. The test object registers on the default EventBus and keeps the
 * last RssLoaded it receives. request blocks on the background work, then idles the main looper so
 * the event arrives before any assertion reads it.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.messaging.event.RssLoaded;
import com.sydato.android.model.RssItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * The RSS module's feed request: the feed's items reach the screen through a RssLoaded event, and
 * a bad address or an unreachable feed is told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class RssRequestTest {

    /**
     * Overwritten by each delivery; the test that makes two requests checks it after each one.
     */
    private RssLoaded loaded;

    /**
     * Must be public and named onEvent, because greenrobot EventBus finds subscriber methods by
     * that name.
     */
    public void onEvent(RssLoaded event) {
        loaded = event;
    }

    @Before
    public void setUp() {
        // Registered before each test and removed after it, so one test's events never reach
        // another test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void feedItemsArriveInTheLoadedEvent() throws Exception {
        File feed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "news.xml");
        try (FileOutputStream out = new FileOutputStream(feed)) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Harbour news</title>"
                    + "<item><title>Doors open at nine</title><link>http://example.org/doors</link>"
                    + "<pubDate>Mon, 14 Dec 2026 08:00:00 +0000</pubDate>"
                    + "<enclosure url=\"http://example.org/doors.jpg\" type=\"image/jpeg\"/></item>"
                    + "<item><title>Ferry times</title><description>Every 20 minutes</description></item>"
                    + "</channel></rss>").getBytes("UTF-8"));
        }

        // The feed file is requested through its file URI.
        request(feed.toURI().toString());

        assertEquals(RssLoaded.ERROR_CODE.SUCCESS, loaded.getErrCode());
        List<RssItem> items = loaded.getRssItems();
        assertEquals(2, items.size());
        assertEquals("Doors open at nine", items.get(0).getTitle());
        assertEquals("http://example.org/doors", items.get(0).getLink());
        assertEquals("http://example.org/doors.jpg", items.get(0).getImageUrl());
        // Read from the +0000 offset; the next test expects this same instant from a Z suffix.
        assertEquals(1797235200000L, items.get(0).getDate().getTime());
        assertEquals("Every 20 minutes", items.get(1).getDescription());
    }

    @Test
    public void aDateEndingInZIsReadAsUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A non-UTC default would move the result if Z were read as local time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            File feed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "utc.xml");
            try (FileOutputStream out = new FileOutputStream(feed)) {
                out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Harbour news</title>"
                        + "<item><title>Doors open at nine</title><pubDate>2026-12-14T08:00:00Z</pubDate></item>"
                        + "</channel></rss>").getBytes("UTF-8"));
            }

            request(feed.toURI().toString());

            assertEquals(1797235200000L, loaded.getRssItems().get(0).getDate().getTime());
        } finally {
            // Restored in finally so that a failed assertion does not leave other tests in the
            // changed zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void badAddressAndUnreachableFeedAreToldApart() throws Exception {
        request("not a feed address");
        assertEquals(RssLoaded.ERROR_CODE.INVALID_URL, loaded.getErrCode());
        assertNull(loaded.getRssItems());

        // A well-formed URI pointing at a file that was never written gives NO_CONNECTION, so the
        // two errors are told apart by whether the address parses.
        request(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.xml").toURI().toString());
        assertEquals(RssLoaded.ERROR_CODE.NO_CONNECTION, loaded.getErrCode());
    }

    private void request(String url) throws Exception {
        // get() blocks until the background work is done. Idling the main looper afterwards runs
        // anything posted there, including the RssLoaded delivery.
        new RssRequest(url).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
