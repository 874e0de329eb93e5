/*
 * Builds on RetryLimitRequestQueue so that, once the retry limit is reached, a restart is
 * scheduled. After retryInterval seconds, the restart resets the retry count and calls start,
 * which drains the standby requests onto workers.
 */
package com.sydato.android.network.requestqueue;

public class ScheduledRestartingQueue extends RetryLimitRequestQueue {

    private final Scheduler scheduler;
    /**
     * Delay in seconds, 120 by default; it is read each time the limit is reached, so a change
     * applies only to later restarts.
     */
    private int retryInterval = 120;

    public ScheduledRestartingQueue(int retryLimit) {
        super(retryLimit);
        scheduler = new DefaultScheduler();
    }

    public ScheduledRestartingQueue(int retryLimit, Scheduler scheduler, Runner runner) {
        super(retryLimit, runner);
        this.scheduler = scheduler;
    }

    public void setRetryInterval(int retryIntervalSeconds) {
        this.retryInterval = retryIntervalSeconds;
    }

    @Override
    protected void onRetryLimitReached() {
        // The parent's handling runs first, then the restart is scheduled.
        super.onRetryLimitReached();
        scheduler.schedule(new Restart(), retryInterval);
    }

    private class Restart implements Runnable {
        @Override
        public void run() {
            // This runs on the scheduler's thread, so start and the standby drain happen there
            // rather than on the callback thread.
            resetRetryCount();
            start();
        }
    }

}
