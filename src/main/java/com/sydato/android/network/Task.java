/*
 * Runs a unit of work on a shared fixed pool of ten threads, with hooks in the style of AsyncTask.
 * onPreExecute runs on the main thread while the worker waits for it. Then execute runs on the
 * worker, followed by onPostExecute or onCancelled back on the main thread. All tasks share one
 * static TaskQueue, and queueSerial routes a task through a SerialExecutor built on that same
 * pool. Cancellation is a flag that execute must poll through ensureNotCancelled.
 */
package com.sydato.android.network;

import android.os.Handler;
import android.os.Looper;

import com.sydato.android.thread.SerialExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class Task<RESULT> implements Runnable {

    private static final int THREAD_POOL_SIZE = 10;
    private static final int THREAD_TIMEOUT = 60;

    private static final TaskQueue QUEUE = new TaskQueue();
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private RESULT result;
    @SuppressWarnings("Convert2Lambda")
    private final Runnable onPostExecute = new Runnable() {
        @Override
        public void run() {
            onPostExecute();
        }
    };

    @SuppressWarnings("Convert2Lambda")
    private final Runnable onCancelled = new Runnable() {
        @Override
        public void run() {
            onCancelled();
        }
    };

    /**
     * Once cancel sets this flag, nothing clears it, so the task instance cannot be reused after
     * cancelling.
     */
    private boolean cancelled = false;


    public void queue() {
        QUEUE.queue(this);
    }

    public void queueSerial() {
        QUEUE.queueSerial(this);
    }

    public void cancel() {
        cancelled = true;
        // Removing the task from the pool only drops it if it is still waiting in the pool's
        // queue; a task already running sees only the flag.
        QUEUE.remove(this);
    }

    protected abstract RESULT execute() throws Cancelled;

    protected void onPreExecute() {}

    protected void onPostExecute() {}

    protected void onCancelled() {}

    protected void setResult(RESULT result) {
        this.result = result;
    }

    protected RESULT getResult() {
        return result;
    }

    protected boolean hasResult() {
        return result != null;
    }

    protected void ensureNotCancelled() throws Cancelled {
        if(isCancelled()) {
            throw new Cancelled();
        }
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void run() {
        // The latch makes the worker block until onPreExecute has finished on the main thread, so
        // execute never overlaps it; an interrupt ends the wait early and execution proceeds
        // anyway.
        CountDownLatch latch = new CountDownLatch(1);
        UI_HANDLER.post(new OnPreExecute(latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
        }

        try {
            result = execute();
            // Checking again after execute returns means a cancel that arrives during execute
            // still leads to onCancelled instead of onPostExecute, even though the result has
            // already been stored.
            ensureNotCancelled();
            UI_HANDLER.post(onPostExecute);
        } catch (Cancelled cancelled) {
            UI_HANDLER.post(onCancelled);
        }
    }

    private class OnPreExecute implements Runnable {

        private final CountDownLatch latch;

        private OnPreExecute(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            onPreExecute();
            latch.countDown();
        }
    }

    private static class TaskQueue {

        /**
         * Core and maximum sizes are equal and the queue is unbounded, so tasks beyond ten wait in
         * the queue instead of creating new threads.
         */
        private final ThreadPoolExecutor pool =
                new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, THREAD_TIMEOUT,
                        TimeUnit.SECONDS, new LinkedBlockingQueue());

        private final SerialExecutor serialExecutor = new SerialExecutor(pool);

        private void remove(Task task) {
            pool.remove(task);
        }

        private void queue(Task task) {
            pool.execute(task);
        }

        private void queueSerial(Task task) {
            serialExecutor.execute(task);
        }
    }

    /**
     * The private constructor means only Task code can create this exception, so subclasses signal
     * cancellation by calling ensureNotCancelled.
     */
    public static class Cancelled extends Exception {
        private Cancelled(){}
    }
}
