/*
 * Whoever supplies the Runner decides both threads, so the queue itself makes no thread choices.
 */
package com.sydato.android.network.requestqueue;

/**
 * Where a RequestQueue runs its requests (worker thread) and their callbacks (callback thread).
 */
public interface Runner {

    void runOnWorkerThread(Runnable r);

    void runOnCallbackThread(Runnable r);
}
