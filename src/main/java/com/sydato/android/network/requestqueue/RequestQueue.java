/*
 * Drives Request objects through three steps. onPreExecute runs on the callback thread while the
 * caller waits, execute runs on a worker, and the Response is then routed to onSuccess, onError or
 * a retry. While the queue is stopped, new requests are kept in standby, and start hands them all
 * to workers. The Runner decides which threads do the work and the callbacks.
 */
package com.sydato.android.network.requestqueue;

import com.sydato.android.util.RequestQueueUtil;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    private final Queue<Request> standby = new LinkedBlockingQueue<>();
    /**
     * stop only affects requests queued afterwards; requests already handed to the runner keep
     * running.
     */
    private boolean running = true;
    private final Runner runner;

    public RequestQueue() {
        this.runner = new DefaultRunner();
    }

    public RequestQueue(Runner runner) {
        this.runner = runner;
    }

    public void queue(Request request) {
        // onPreExecute runs before the running check, so a request parked in standby has already
        // had it and is not given it again when drained.
        postAndWaitForPreExecute(request);

        if (running) {
            execute(request);
        } else {
            addToStandby(request);
        }
    }

    public void start() {
        running = true;
        queueStandby();
    }

    public void stop() {
        running = false;
    }

    public void clear() {
        standby.clear();
    }

    public boolean isRunning() {
        return running;
    }

    protected void postSuccess(Object data, Request request) {
        runner.runOnCallbackThread(new OnSuccess(data, request));
    }

    protected void postError(Object error, Request request) {
        runner.runOnCallbackThread(new OnError(error, request));
    }

    /**
     * A retry goes through queue again, so onPreExecute runs once more, and a retry while stopped
     * lands in standby; subclasses override this to count attempts.
     */
    protected void retry(Request request) {
        queue(request);
    }

    protected void execute(Request request) {
        runner.runOnWorkerThread(new RequestRunnable(request));
    }

    protected void addToStandby(Request request) {
        standby.add(request);
    }

    private void postAndWaitForPreExecute(Request request) {
        RequestQueueUtil.waitForRunnableOnCallbackThread(new PreExecute(request), runner);
    }

    private void postException(RuntimeException e) {
        runner.runOnCallbackThread(new RunnableException(e));
    }

    private void queueStandby() {
        // poll removes each request as it is handed to a worker, so a drained request is never
        // executed twice by this loop.
        while (!standby.isEmpty()) {
            execute(standby.poll());
        }
    }


    private static class RunnableException implements Runnable {

        private final RuntimeException exception;

        @Override
        public void run() {
            // Rethrowing on the callback thread makes the failure surface there instead of inside
            // a pool worker.
            throw exception;
        }

        private RunnableException(RuntimeException exception) {
            this.exception = exception;
        }
    }

    private static class OnError implements Runnable {

        private final Object error;
        private final Request request;

        @Override
        public void run() {
            request.onError(error);
        }

        private OnError(Object error, Request request) {
            this.error = error;
            this.request = request;
        }
    }

    private static class OnSuccess implements Runnable {

        private final Object data;
        private final Request request;

        @Override
        public void run() {
            request.onSuccess(data);
        }

        private OnSuccess(Object data, Request request) {
            this.data = data;
            this.request = request;
        }
    }

    private static class PreExecute implements Runnable {

        private final Request request;

        @Override
        public void run() {
            request.onPreExecute();
        }

        private PreExecute(Request request) {
            this.request = request;
        }
    }

    private class RequestRunnable implements Runnable {

        private final Request request;

        @Override
        public void run() {
            Response response = request.execute();

            // Data takes priority over retry, and retry over error; a response with none of these
            // ends with no callback at all.
            if (response == null) {
                postException(new NullPointerException());
            } else if (response.hasData()) {
                postSuccess(response.getData(), request);
            } else if (response.shouldRetry()) {
                retry(request);
            } else if (response.hasError()) {
                postError(response.getError(), request);
            }
        }

        private RequestRunnable(Request request) {
            this.request = request;
        }
    }
}
