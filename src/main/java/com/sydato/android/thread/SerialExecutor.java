/*
 * execute wraps each runnable, queues it, and starts the head of the queue only when nothing is
 * active; each wrapper starts the next one when it ends. Both methods are synchronized on the
 * instance, so the queue and active are read and changed under one lock.
 */
package com.sydato.android.thread;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its runnables one at a time, in the order given, on the threads of another executor.
 */
public class SerialExecutor implements Executor {

    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // The finally block moves the queue on even when r throws, so one failing
                    // runnable does not stall those after it.
                    scheduleNext();
                }
            }
        });
        // active is null only before the first task or after the queue has drained; otherwise the
        // new task just waits in the queue.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
