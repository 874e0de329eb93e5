/*
 * Default Runner for RequestQueue: work goes to a fixed pool of ten threads with an unbounded
 * queue, and callbacks are posted to the main looper.
 */
package com.sydato.android.network.requestqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultRunner implements Runner {

    private static final int THREAD_POOL_SIZE = 10;
    private static final int THREAD_TIMEOUT = 60;

    private final Executor threadPool = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, THREAD_TIMEOUT,
            TimeUnit.SECONDS, new LinkedBlockingQueue());
    /**
     * Because the Handler is bound to the main looper, callbacks run on the UI thread no matter
     * which thread created this runner.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void runOnWorkerThread(Runnable r) {
        threadPool.execute(r);
    }

    @Override
    public void runOnCallbackThread(Runnable r) {
        uiHandler.post(r);
    }
}
