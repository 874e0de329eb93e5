/*
 * Wraps a Handler on the given looper; each call of loop posts a message that calls loop again
 * with a count one lower until the count reaches zero.
 */
package com.sydato.android.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a runnable on a looper after passing through that looper's queue a given number of times,
 * so that it comes after whatever the queue holds at each pass.
 */
public class RecursiveLooper {

    private final Handler handler;
    private final Runnable runnable;

    public RecursiveLooper(Looper looper, Runnable runnable) {
        this.handler = new Handler(looper);
        this.runnable = runnable;
    }

    public void loop(final int times) {
        // loop(2) posts twice and the runnable runs inside the second posted message; zero or a
        // negative count runs it at once on the calling thread, not on the looper.
        if (times <= 0) {
            runnable.run();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loop(times - 1);
            }
        });
    }
}
