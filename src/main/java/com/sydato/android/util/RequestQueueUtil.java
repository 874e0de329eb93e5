package com.sydato.android.util;

import android.os.Looper;

import com.sydato.android.network.requestqueue.Runner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RequestQueueUtil {

    /**
     * Runs the given runnable on the runner's callback thread and blocks the calling thread
     * until it completes. On the main thread the runnable is run directly.
     */
    public static void waitForRunnableOnCallbackThread(Runnable runnable, Runner runner) {
        waitForRunnableOnCallbackThread(runnable, 0, runner);
    }

    /**
     * Runs the given runnable on the runner's callback thread and blocks the calling thread
     * until it completes or until the given timeout (in millis) elapses, in which case a
     * {@link TimeoutException} is thrown. On the main thread the runnable is run directly.
     */
    public static void waitForRunnableOnCallbackThread(Runnable runnable, int timeoutMillis, Runner runner) {
        // On the main thread the runnable runs synchronously and the timeout does not apply, which
        // also avoids the main thread waiting on itself.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            runnable.run();

        } else {

            CountDownLatch latch = new CountDownLatch(1);
            runner.runOnCallbackThread(new LatchRunnable(runnable, latch));

            boolean latchCountDownLatched = false;
            // Interrupts are swallowed and the wait restarts, so the interrupt status is lost.
            // With a timeout, each retry waits the full timeoutMillis again.
            while (!latchCountDownLatched) {
                try {
                    // A timeoutMillis of zero or less means wait with no time limit.
                    if (timeoutMillis > 0) {
                        if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                            throw new TimeoutException();
                        }
                    } else {
                        latch.await();
                    }
                    latchCountDownLatched = true;
                } catch (InterruptedException e) {
                    continue;
                }
            }
        }
    }

    private static class LatchRunnable implements Runnable {

        private final Runnable runnable;
        private final CountDownLatch latch;

        private LatchRunnable(Runnable runnable, CountDownLatch latch) {
            this.runnable = runnable;
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // The count-down sits in finally so a runnable that throws still releases the
                // waiting thread.
                latch.countDown();
            }
        }
    }

    /**
     * Unchecked, so callers of the no-timeout overload need no handling.
     */
    public static class TimeoutException extends RuntimeException {
    }
}
