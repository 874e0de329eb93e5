/*
 * Process-wide singleton, made on the first getInstance call; the synchronized getter keeps two
 * threads from making two queues. The private constructor only fixes the retry limit.
 */
package com.sydato.android.network;

import com.sydato.android.network.requestqueue.ScheduledRestartingQueue;

/**
 * The app's one request queue. After RETRY_LIMIT retries (network failures) it pauses, and starts
 * again two minutes later.
 */
public class RequestQueue extends ScheduledRestartingQueue {

    private static final int RETRY_LIMIT = 3;

    private static RequestQueue instance;

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    private RequestQueue() {
        super(RETRY_LIMIT);
    }
}
