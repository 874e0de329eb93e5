/*
 * Runs each runnable after a delay given in seconds, on one dedicated scheduler thread, so
 * scheduled tasks never run at the same time.
 */
package com.sydato.android.network.requestqueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DefaultScheduler implements Scheduler {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void schedule(Runnable r, int delaySeconds) {
        executor.schedule(r, delaySeconds, TimeUnit.SECONDS);
    }
}
