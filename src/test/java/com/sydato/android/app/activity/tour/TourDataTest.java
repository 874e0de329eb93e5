/*
 * download fetches a guide's zipped bundle from the backend and unpacks it with
 * GuideBundleFactory. It opens the bundle's guide.db and wraps it in a DaoMaster session, from
 * which TourPersistence reads tours, stops and media. TourMediaFileManager lists the track media
 * that is missing from the bundle's folder, and MediaFileDownloader fetches those files into the
 * same folder, reporting through a ProgressListener while the test waits on a latch.
 * TourDistanceCalculator and TourTimeCalculator then work from the same TourPersistence and the
 * stop list it returned.
 */
package com.sydato.android.app.activity.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.app.activity.tour.media.MediaFileDownloader;
import com.sydato.android.app.activity.tour.media.ProgressListener;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuideDatabaseOpenHelperBuilder;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.LocalBackend;

/** A tour's stops, audio and distances as the guide bundle from the backend holds them. */
@RunWith(RobolectricTestRunner.class)
public class TourDataTest {

    @Rule
    public final LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    private TourPersistence download(String productIdentifier) throws Exception {
        Response response = backend.call("GET", backend.server().getBaseUrl() + "/service/v5/guides/"
                + productIdentifier + "/bundle/?space_uid=sydatodemo", null, Collections.<String, String>emptyMap());
        // The stream is unpacked under the product identifier. Later lookups with the same
        // identifier, such as getGuideBundleRootPath, point into this bundle's folder.
        GuideBundle bundle = GuideBundleFactory.createFromZipFile(response.body().byteStream(), productIdentifier, context);
        SQLiteDatabase db = new GuideDatabaseOpenHelperBuilder().setContext(context)
                .setLocation(bundle.getFilePath("guide.db")).build().getWritableDatabase();
        return new TourPersistence(new DaoMaster(db).newSession());
    }

    @Test
    public void missingTourAudioIsDownloadedIntoTheGuideBundle() throws Exception {
        TourPersistence tours = download("museum-late");
        GuideTour tour = tours.getGuideTours().get(0);
        long trackId = tours.getTourMediaTracks(tour.getId()).get(0).getId();
        TourMediaFileManager files = new TourMediaFileManager("museum-late", tours);
        // These four files are the track's media that are not yet in the bundle's folder. The same
        // call returns an empty list once they have been downloaded.
        List<String> required = files.getRequiredMedia(context, tour.getId(), trackId);
        assertEquals(4, required.size());

        // Downloads run while the test waits on the latch, so completions go into a concurrent
        // map. The latch is counted down once per file.
        final Map<String, Long> completed = new ConcurrentHashMap<>();
        final CountDownLatch done = new CountDownLatch(required.size());
        // The downloader writes into the bundle's root folder, which is where the file manager
        // looks for media.
        MediaFileDownloader downloader = new MediaFileDownloader(GuideBundle.getGuideBundleRootPath("museum-late", context));
        downloader.setProgressListener(new ProgressListener() {
            @Override public void onUpdate(String url, long downloaded, long length, boolean finished) {}
            @Override public void onComplete(String url, long downloaded) { completed.put(url, downloaded); done.countDown(); }
            @Override public void onError(String url) {}
        });
        for (String url : required) downloader.downloadFile(url);
        // This fails if any of the four files does not complete within 30 s. onError never counts
        // down, so a failed download shows up as this timeout.
        assertTrue(done.await(30, TimeUnit.SECONDS));

        // The Abyss Gallery's recording at the stop (35 s of 8 kHz 8-bit audio, with its header).
        GuideTourMedia atStop = tours.getTourMediaByTrack(trackId, 12, false);
        // The manager's URI for the stop's media points into the bundle folder that the downloader
        // wrote to.
        File file = new File(files.getMediaFileUri(context, atStop).getPath());
        // The expected size is 44 + 35 × 8000 = 280,044 bytes, both as reported and, below, on
        // disk.
        assertEquals(44 + 35 * 8000L, (long) completed.get(atStop.getMedia()));
        // The file may not yet have its full length when onComplete fires, so its size is polled
        // for up to 100 × 50 ms, about 5 s.
        for (int i = 0; i < 100 && file.length() < 44 + 35 * 8000L; i++) Thread.sleep(50);
        assertEquals(44 + 35 * 8000L, file.length());
        assertTrue(files.getRequiredMedia(context, tour.getId(), trackId).isEmpty());
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() throws Exception {
        // This is a media URL that the backend does not serve.
        final String url = backend.server().getBaseUrl() + "/media/audio/missing.wav";
        final CountDownLatch failed = new CountDownLatch(1);
        MediaFileDownloader downloader = new MediaFileDownloader(GuideBundle.getGuideBundleRootPath("museum-late", context));
        downloader.setProgressListener(new ProgressListener() {
            @Override public void onUpdate(String u, long downloaded, long length, boolean finished) {}
            @Override public void onComplete(String u, long downloaded) {}
            @Override public void onError(String u) { if (u.equals(url)) failed.countDown(); }
        });
        downloader.downloadFile(url);
        assertTrue(failed.await(30, TimeUnit.SECONDS));
        // A short pause after the error lets any file that is written late show up in the check
        // below.
        Thread.sleep(200);
        assertFalse(new File(GuideBundle.getGuideBundleRootPath("museum-late", context), "missing.wav").exists());
    }

    @Test
    public void stopsAudioAndDistancesFollowTheTourOrder() throws Exception {
        TourPersistence tours = download("harbour-tech-summit");
        GuideTour tour = tours.getGuideTours().get(0);
        assertFalse(tour.getGpsDisabled());
        List<GuideTourStop> stops = tours.getTourStops(tour.getId());
        assertEquals("Harbour Hall", stops.get(0).getName());
        assertEquals("The old crane", tours.getTourStopByRank(tour.getId(), 2).getName());
        // The tour's stops go only up to rank 2, so a rank past the end gives null.
        assertNull(tours.getTourStopByRank(tour.getId(), 3));
        assertEquals(2, tours.getTourMediaTracks(tour.getId()).size());
        // Each track has its own recording of a stop; the described track plays none on the way.
        assertTrue(tours.getTourMediaByTrack(3, 22, false).getMedia().endsWith("-t3-s22-45s.wav"));
        assertNull(tours.getTourMediaByTrack(3, 22, true));

        TourDistanceCalculator distances = new TourDistanceCalculator(tours, stops);
        double total = distances.getTotalTourDistance();
        // Hall, two path points, quay, one point, crane: about 175 m along the harbour.
        assertEquals(175, total, 10);
        // Remaining distance counts from the given rank to the end of the tour. It is less than
        // the whole from rank 1, zero from the last stop, and also zero past the last stop.
        assertTrue(distances.getDistanceRemaining(1) < total);
        assertEquals(0, distances.getDistanceRemaining(2), 0);
        assertEquals(0, distances.getDistanceRemaining(3), 0);

        // Recordings not on the device count two minutes each; walking is 1.4 m/s.
        TourTimeCalculator times = new TourTimeCalculator(tours, "harbour-tech-summit", stops);
        double rest = distances.getDistanceRemaining(1);
        // Walking at 1.4 m/s is 0.0014 m per millisecond, so a remaining distance of rest metres
        // takes rest / 0.0014 ms. For example, 140 m is 100,000 ms, which is added to 2 × 120,000
        // ms for the two recordings not on the device.
        assertEquals(2 * 120000 + (long) (rest / 0.0014), times.getTimeRemaining(context, 1, rest), 1);
        assertEquals("4 minutes", times.intervalToHumanReadableTime(context, times.getTimeRemaining(context, 1, rest)));
        // (26 × 60 + 1) minutes × 60,000 ms is 93,660,000 ms. That reads as one day, two hours and
        // one minute, with a singular unit whenever the count is 1.
        assertEquals("1 day, 2 hours, 1 minute", times.intervalToHumanReadableTime(context, (26 * 60 + 1) * 60000L));
        // Zero is written as a bare "0" with no unit.
        assertEquals("0", times.intervalToHumanReadableTime(context, 0));
    }
}
