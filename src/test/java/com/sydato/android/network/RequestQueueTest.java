/*
 * Tests the request queue's threading and its retry limit. The first test uses the app-wide
 * RequestQueue and records which thread each step runs on. The second builds a
 * ScheduledRestartingQueue with an inline Runner and a Scheduler that only records restarts. That
 * makes every step synchronous on the test thread and lets the test trigger the restart by hand.
 * RecordingRequest appends one event string per callback, and the tests compare those strings in
 * order.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.network.requestqueue.Runner;
import com.sydato.android.network.requestqueue.ScheduledRestartingQueue;
import com.sydato.android.network.requestqueue.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    @Test
    public void appQueueRunsRequestOnWorkerAndDeliversResultOnMainThread() throws Exception {
        // Synchronised because execute appends from the worker thread while this thread polls.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        RecordingRequest request = new RecordingRequest(events, Response.<String, String>success("done"));

        RequestQueue.getInstance().queue(request);

        long deadline = System.currentTimeMillis() + 5000;
        // The success callback must run on the main looper, which only runs when idled here. After
        // five seconds the loop gives up and the order assertion fails.
        while (!events.contains("success:done") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("[pre:main, execute:worker, success:done]", events.toString());
        assertTrue(request.callbacksOnMain);
    }

    @Test
    public void retriesPastTheLimitStopTheQueueUntilTheScheduledRestart() {
        final List<String> events = new ArrayList<>();
        final List<Runnable> scheduled = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        // Running worker and callback work directly means queue() returns only once the request
        // has settled or been held.
        Runner inline = new Runner() {
            @Override public void runOnWorkerThread(Runnable r) { r.run(); }
            @Override public void runOnCallbackThread(Runnable r) { r.run(); }
        };
        // Records restarts instead of running them, so the test chooses when the queue resumes and
        // can read the delay it asked for.
        Scheduler scheduler = new Scheduler() {
            @Override public void schedule(Runnable r, int delaySeconds) {
                scheduled.add(r);
                delays.add(delaySeconds);
            }
        };
        // The first argument caps retries at two, as the checks below show.
        ScheduledRestartingQueue queue = new ScheduledRestartingQueue(2, scheduler, inline);

        // Fails with a network error three times, then succeeds.
        RecordingRequest flaky = new RecordingRequest(events, null) {
            int attempts = 0;
            @Override public Response<String, String> execute() {
                events.add("execute");
                // Attempts one to three return retry and the fourth succeeds. With two retries
                // allowed, the third attempt is the one that stops the queue.
                return ++attempts <= 3 ? Response.<String, String>retry() : Response.<String, String>success("ok");
            }
        };
        queue.queue(flaky);

        // Two retries are allowed; the third stops the queue and holds the request.
        assertFalse(queue.isRunning());
        assertEquals(1, scheduled.size());
        // The restart is requested 120 seconds ahead.
        assertEquals(Integer.valueOf(120), delays.get(0));
        assertEquals(3, Collections.frequency(events, "execute"));
        assertFalse(events.contains("success:ok"));

        // A request queued while stopped waits too, after its onPreExecute.
        RecordingRequest failing = new RecordingRequest(events, Response.<String, String>error("bad"));
        queue.queue(failing);
        assertFalse(events.contains("error:bad"));

        // Running the recorded restart resumes the queue. The held request then runs a fourth time
        // and succeeds, and the waiting one runs after it. The waiting request logs execute:main,
        // so the count of plain execute entries tracks only the flaky request.
        scheduled.get(0).run();

        assertTrue(queue.isRunning());
        assertTrue(events.contains("success:ok"));
        assertTrue(events.contains("error:bad"));
        assertEquals(4, Collections.frequency(events, "execute"));
    }

    /**
     * Every execute returns the response fixed at construction. callbacksOnMain stays true only if
     * every callback ran on the main looper.
     */
    private static class RecordingRequest implements Request<String, String> {
        final List<String> events;
        final Response<String, String> response;
        boolean callbacksOnMain = true;

        RecordingRequest(List<String> events, Response<String, String> response) {
            this.events = events;
            this.response = response;
        }

        private boolean onMain() {
            // Under Robolectric the test thread owns the main looper, so with the inline runner
            // every step reads main.
            return Looper.myLooper() == Looper.getMainLooper();
        }

        @Override public void onPreExecute() {
            // &= latches one off-main call into false for the rest of the test.
            callbacksOnMain &= onMain();
            events.add("pre:" + (onMain() ? "main" : "worker"));
        }

        @Override public Response<String, String> execute() {
            events.add("execute:" + (onMain() ? "main" : "worker"));
            return response;
        }

        @Override public void onSuccess(String data) {
            callbacksOnMain &= onMain();
            events.add("success:" + data);
        }

        @Override public void onError(String error) {
            callbacksOnMain &= onMain();
            events.add("error:" + error);
        }
    }
}
