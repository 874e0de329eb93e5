/*
 * Adds a shared retry budget on top of RequestQueue: retryCount counts retries across all
 * requests, and only resetRetryCount sets it back to 0.
 */
package com.sydato.android.network.requestqueue;

/**
 * Counts the retries of all its requests; once more than retryLimit are asked for, the queue stops
 * and holds the retried request (and every later one) in standby until start().
 */
public class RetryLimitRequestQueue extends RequestQueue {

    private final int retryLimit;
    private int retryCount = 0;

    public RetryLimitRequestQueue(int retryLimit) {
        super();
        this.retryLimit = retryLimit;
    }

    public RetryLimitRequestQueue(int retryLimit, Runner runner) {
        super(runner);
        this.retryLimit = retryLimit;
    }

    public synchronized void resetRetryCount() {
        retryCount = 0;
    }

    @Override
    protected void retry(Request request) {
        boolean limitReached;
        synchronized (this) {
            retryCount++;
            // Example with retryLimit 3: retries one to three go on to super.retry. The fourth
            // makes the count 4, reaches the limit and goes to standby, as do all later ones until
            // the count is reset.
            limitReached = retryCount > retryLimit;
            // Only the retry that stops a running queue reports the limit.
            if (limitReached && isRunning()) {
                onRetryLimitReached();
            }
        }

        if (limitReached) {
            // Standby and the normal retry both run outside the lock.
            addToStandby(request);
        } else {
            super.retry(request);
        }
    }

    protected void onRetryLimitReached() {
        stop();
    }
}
