/*
 * Runs Task work off the main thread and delivers the result back on it. executeTask wraps the
 * task in ExecuteTask, which calls task() and records either its result or the exception it threw.
 * ExecuteTask then posts an ExecuteAction to the main looper's handler. That action hands the
 * result to action() or the exception to error(), but only while the target object is still
 * reachable.
 */
package com.sydato.android.thread;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Tasks {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent tasks never wait
     * on each other.
     */
    private static Executor WORKER_EXECUTOR = Executors.newCachedThreadPool();
    private static Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER_EXECUTOR.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    /**
     * On the main thread the work is moved to a worker. Otherwise it runs inline on the caller's
     * thread. In both cases the outcome is delivered later through the UI handler, never
     * synchronously.
     */
    public static <OBJECT,DATA> void executeTask(OBJECT object, Task<OBJECT, DATA> aTask) {
        Runnable runnable =  new ExecuteTask<OBJECT, DATA>(object, aTask);
        if(Looper.myLooper() == Looper.getMainLooper()) {
            Tasks.runOnWorkerThread(runnable);
        }else {
            runnable.run();
        }
    }

    private static class ExecuteTask<OBJECT, DATA> implements Runnable {
        /**
         * A weak reference lets the target, for example a screen, be collected while work runs. If
         * it is gone by delivery time, the result is dropped.
         */
        private final WeakReference<OBJECT> objectRef;
        private final  Task<OBJECT, DATA> task;

        private ExecuteTask(OBJECT object, Task<OBJECT, DATA> task) {
            this.objectRef = new WeakReference<OBJECT>(object);
            this.task = task;
        }

        @Override
        public void run() {
            DATA data = null;
            Exception exception = null;
            // Any Exception, checked or unchecked, is captured so the worker never dies and the
            // failure reaches the UI thread. Throwables that are not Exceptions still propagate.
            try {
                data = task.task();
            }catch (Exception e) {
                exception = e;
            }
            Tasks.runOnUiThread(new ExecuteAction<OBJECT, DATA>(objectRef, task, data, exception));
        }
    }

    private static class ExecuteAction<OBJECT, DATA> implements Runnable {
        private final WeakReference<OBJECT> objectRef;
        private final Task<OBJECT, DATA> task;
        private final DATA data;
        private final Exception exception;

        private ExecuteAction(WeakReference<OBJECT> objectRef, Task<OBJECT, DATA> task, DATA data, Exception exception) {
            this.objectRef = objectRef;
            this.task = task;
            this.data = data;
            this.exception = exception;
        }

        @Override
        public void run() {
            OBJECT object = objectRef.get();
            if(object != null) {
                // Success is decided only by the absence of an exception, so a null result still
                // goes to action().
                if(exception == null) {
                    task.action(object, data);
                }else if (task instanceof ErrorTask) {
                    ((ErrorTask) task).error(exception);
                }

            }
        }
    }
}
