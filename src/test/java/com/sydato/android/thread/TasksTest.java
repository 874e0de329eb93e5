/*
 * Checks that Tasks.executeTask runs a task's work off the main looper and delivers the result to
 * action(), or a thrown exception to ErrorTask.error(), back on the main looper along with the
 * target object that was passed in. Both tasks start at once and write their outcomes to one
 * shared list. The test pumps the main looper until two entries appear, then sorts the list so the
 * order in which the workers finish does not matter.
 */
package com.sydato.android.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void taskRunsOnWorkerAndItsResultOrErrorComesBackOnMainThread() throws Exception {
        // Synchronized because the polling loop below reads the size from the test thread while
        // callbacks may append from whichever thread Tasks uses.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final Object target = new Object();

        Tasks.executeTask(target, new Task<Object, String>() {
            @Override public String task() {
                return "data from " + thread();
            }
            @Override public void action(Object object, String data) {
                events.add(data + ", action on " + thread() + (object == target ? " for target" : ""));
            }
        });
        Tasks.executeTask(target, new ErrorTask<Object, String>() {
            @Override public String task() {
                throw new IllegalStateException("boom");
            }
            @Override public void action(Object object, String data) {
                // If this entry appeared, action would have run after task() threw; the exact
                // expected string rules that out.
                events.add("action after a throw");
            }
            @Override public void error(Exception exception) {
                events.add("error " + exception.getMessage() + " on " + thread());
            }
        });

        // The Robolectric main looper runs posted callbacks only when idled, so the loop idles it
        // and sleeps in turn to give the workers time. The five-second deadline stops a lost
        // callback from hanging the run and leaves the assertion to report it.
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Sorting removes any dependence on which worker finishes first; entries starting with
        // "data" sort before those starting with "error".
        Collections.sort(events);
        assertEquals("[data from worker, action on main for target, error boom on main]", events.toString());
    }

    /**
     * Only tells main apart from any other thread, by comparing the current looper with the main
     * one; a worker thread with no looper gets null and counts as worker.
     */
    private static String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }
}
