/*
 * Checks Task's serial queue and its cancellation. Two recording tasks are queued serially, and
 * the first blocks on a latch inside execute. That lets the test cancel it mid-run and confirm the
 * second has not started. The test then releases it, expecting it to end in onCancelled while the
 * second runs through to onPostExecute.
 */
package com.sydato.android.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void serialTasksRunOneAfterAnotherAndACancelledTaskEndsInOnCancelled() throws Exception {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        // firstStarted tells the test that the first task is inside execute; releaseFirst keeps it
        // there until cancel has been called.
        final CountDownLatch firstStarted = new CountDownLatch(1);
        final CountDownLatch releaseFirst = new CountDownLatch(1);

        RecordingTask first = new RecordingTask("first", events) {
            @Override protected String execute() throws Cancelled {
                firstStarted.countDown();
                try {
                    releaseFirst.await();
                } catch (InterruptedException e) {
                    // execute may only throw Cancelled, so the interruption is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                return super.execute();
            }
        };
        RecordingTask second = new RecordingTask("second", events);
        first.queueSerial();
        second.queueSerial();

        waitFor(firstStarted);
        // The second task has not started while the first still runs; cancelling the first now
        // makes it end in onCancelled instead of onPostExecute.
        assertEquals("[pre first]", events.toString());
        // cancel comes before the release, so the first task is already cancelled by the time its
        // execute returns.
        first.cancel();
        releaseFirst.countDown();

        long deadline = System.currentTimeMillis() + 5000;
        // Six events are expected in all. The main looper is idled so the lifecycle callbacks
        // queued there can run.
        while (events.size() < 6 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("[pre first, execute first, cancelled first, pre second, execute second, post second]",
                events.toString());
    }

    private static void waitFor(CountDownLatch latch) throws InterruptedException {
        // Idles the main looper while waiting, so anything the first task needs from it before
        // execute can run.
        while (latch.getCount() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static class RecordingTask extends Task<String> {
        private final String name;
        private final List<String> events;

        RecordingTask(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        @Override protected void onPreExecute() { events.add("pre " + name); }

        @Override protected String execute() throws Cancelled {
            // Appends on main only when execute runs on the main looper, so the expected list
            // shows that both tasks ran on another thread.
            events.add("execute " + name + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            return name;
        }

        /**
         * Uses getResult, so the post entry shows the value that execute returned.
         */
        @Override protected void onPostExecute() { events.add("post " + getResult()); }

        @Override protected void onCancelled() { events.add("cancelled " + name); }
    }
}
