/*
 * Exercises RxDownloader against a MockWebServer whose dispatcher serves fixed byte arrays by
 * path. HEAD requests get only a Content-Length header and GET requests get the body. The tests
 * cover a full download with rising progress, a body cut off part way, a 500 response to the GET,
 * and a task that cancels itself. Each failure case expects an error in the stream and no file
 * left behind. setUp starts the server and initializes the downloader, with the io and trampoline
 * schedulers and 5 as they stand, before each test.
 */
package com.sydato.rxdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class RxDownloaderTest {

    /**
     * JUnit makes a fresh temporary folder for each test and deletes it afterwards.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * The seeds differ, so the two bodies differ and a swapped file would fail the byte
     * comparisons.
     */
    private final byte[] big = bytes(10000, 1);
    private final byte[] small = bytes(5000, 7);

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean broken = request.getPath().equals("/broken");
                // For "/failing", only the GET gets the error; its HEAD falls through below and
                // announces 5000 bytes like a good file.
                if (request.getPath().equals("/failing") && request.getMethod().equals("GET")) {
                    // The server answers the download itself with an error page of the announced size.
                    return new MockResponse().setResponseCode(500).setBody(new Buffer().write(small));
                }
                // Maps the path to its body: "/big" gives 10000 bytes; "/small", "/broken" and
                // "/failing" give 5000 bytes; any other path gets null and then a 404.
                byte[] body = request.getPath().equals("/big") ? big : request.getPath().equals("/small") || broken || request.getPath().equals("/failing") ? small : null;
                if (body == null) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getMethod().equals("HEAD")) {
                    // HEAD gets only the length, which lets the downloader know the total before
                    // any body arrives.
                    return new MockResponse().setHeader("Content-Length", body.length);
                }
                MockResponse response = new MockResponse().setBody(new Buffer().write(body));
                // The connection drops part way through the body.
                return broken ? response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : response;
            }
        });
        server.start();
        // Called in each setUp so every test starts from a freshly initialized downloader.
        RxDownloader.initialize(Schedulers.io(), Schedulers.trampoline(), 5);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsEveryFileAndReportsProgressUpToTheWhole() throws Exception {
        // The images subfolder does not exist in the fresh temporary folder, so the byte checks
        // below need the downloader to create it.
        File bigFile = new File(folder.getRoot(), "images/big.png");
        File smallFile = new File(folder.getRoot(), "images/small.png");
        List<DownloadTask> tasks = Arrays.asList(
                new DownloadTask(server.url("/big").toString(), bigFile),
                new DownloadTask(server.url("/small").toString(), smallFile));

        TestSubscriber<Progress> progress = RxDownloader.getInstance().builder().addTasks(tasks).build().test();

        progress.awaitTerminalEvent();
        progress.assertNoErrors().assertComplete();
        assertArrayEquals(big, Files.readAllBytes(bigFile.toPath()));
        assertArrayEquals(small, Files.readAllBytes(smallFile.toPath()));
        List<Progress> values = progress.values();
        assertTrue(values.size() > 2);
        // Each progress value must report strictly more bytes done than the one before.
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.get(i).getDone() > values.get(i - 1).getDone());
        }
        Progress last = values.get(values.size() - 1);
        // The total is 10000 + 5000 = 15000 bytes, the sum of both bodies.
        assertEquals(15000, last.getTotal());
        // A delta of 0 demands a fraction of exactly 1.0 at the end.
        assertEquals(1.0f, last.getFraction(), 0f);
    }

    @Test
    public void aBrokenFileFailsTheDownloadAndRemovesWhatWasWritten() throws Exception {
        File bigFile = new File(folder.getRoot(), "big.png");
        // A one-element array lets the anonymous group record that cleanUp ran.
        final boolean[] groupCleanedUp = {false};
        TaskGroup group = new TaskGroup() {
            @Override public List<DownloadTask> getTasks() {
                return Arrays.asList(
                        new DownloadTask(server.url("/big").toString(), new File(folder.getRoot(), "big.png")),
                        new DownloadTask(server.url("/broken").toString(), new File(folder.getRoot(), "broken.png")));
            }
            @Override public void cleanUp() {
                groupCleanedUp[0] = true;
            }
        };

        TestSubscriber<Progress> progress = RxDownloader.getInstance().builder().addGroup(group).build().test();

        progress.awaitTerminalEvent();
        progress.assertError(RxDownloader.DownloadFailedException.class);
        // big.png downloads fully, yet it must be removed because another file in its group
        // failed.
        assertFalse(bigFile.exists());
        assertTrue(groupCleanedUp[0]);
    }

    @Test
    public void aServerErrorFailsTheDownloadInsteadOfSavingTheErrorPage() throws Exception {
        File file = new File(folder.getRoot(), "failing.png");

        TestSubscriber<Progress> progress = RxDownloader.getInstance().builder()
                .addTask(new DownloadTask(server.url("/failing").toString(), file)).build().test();

        progress.awaitTerminalEvent();
        progress.assertError(RxDownloader.DownloadFailedException.class);
        // The 500 error page matches the announced size, yet it must not be saved as the file.
        assertFalse(file.exists());
    }

    @Test
    public void aTaskCancelledDuringItsDownloadEndsTheStream() throws Exception {
        File file = new File(folder.getRoot(), "big.png");
        // The task cancels itself on its first progress callback.
        DownloadTask task = new DownloadTask(server.url("/big").toString(), file) {
            @Override public void onProgressChanged(long size, long downloaded, long newBytes) {
                cancel();
            }
        };

        TestSubscriber<Progress> progress = RxDownloader.getInstance().builder().addTask(task).build().test();

        // The wait is bounded at 10 seconds and returns false if the stream has not ended by then.
        assertTrue(progress.awaitTerminalEvent(10, TimeUnit.SECONDS));
        progress.assertError(RxDownloader.DownloadCancelledException.class);
        assertFalse(file.exists());
    }

    /**
     * Fills the array with (byte)(i * seed), which wraps modulo 256: for seed 1, i = 300 gives 44;
     * for seed 7, i = 40 gives 280, which wraps to 24.
     */
    private static byte[] bytes(int size, int seed) {
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            result[i] = (byte) (i * seed);
        }
        return result;
    }
}
