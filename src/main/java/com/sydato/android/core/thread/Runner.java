/*
 * Runs a Callable on the given Executor and reports its result or failure to a callback. The error
 * handler turns any thrown Throwable into the error type E. Both callbacks run on whatever thread
 * the executor uses.
 */
package com.sydato.android.core.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Runner<D, E> {

    private final ErrorHandler<E> errorHandler;
    private final Executor executor;

    public void run(Callable<D> callable, Callback<D, E> callback) {
        CallableRunnable runnable = new CallableRunnable(callable, callback);
        executor.execute(runnable);
    }

    private class CallableRunnable implements Runnable {

        private final Callable<D> callable;
        private final Callback<D, E> callback;

        @Override
        public void run() {

            try {

                // Throwable is caught, not just Exception, so Errors are also reported through
                // onError.
                D result = callable.call();

                // onSuccess is inside the try, so if it throws, onError is then called for the
                // same run.
                callback.onSuccess(result);

            } catch (Throwable t) {

                // The handler alone decides how a failure maps to E.
                E error = errorHandler.getError(t);

                callback.onError(error);

            }

        }

        private CallableRunnable(Callable<D> callable, Callback<D, E> callback) {
            this.callable = callable;
            this.callback = callback;
        }
    }

    public Runner(ErrorHandler<E> errorHandler, Executor executor) {
        this.errorHandler = errorHandler;
        this.executor = executor;
    }

}
