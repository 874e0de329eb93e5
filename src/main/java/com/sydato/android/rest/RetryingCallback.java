/*
 * Wraps a caller's Callback to retry failed enqueued calls and to cancel duplicate in-flight
 * requests. On construction it cancels any registered call with the same request text and body,
 * then registers this call in two static maps; `onResponse` and `onFailure` unregister it. A
 * failure that is not a cancellation schedules a clone through RetryingCall with the retry count
 * raised by one. Once maxRetries is reached, the caller gets a TimeoutError wrapping the last
 * cause.
 */
package com.sydato.android.rest;

import okio.Buffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetryingCallback<T> implements Callback<T> {
    /**
     * Static maps shared by all instances and guarded by the class lock; entries stay until
     * onResponse or onFailure removes them.
     */
    private static Map<Request, Call> callMap = new HashMap<>();
    private static Map<Call, Callback> callbackMap = new HashMap<>();

    private final RetryingCall<T> retryingCall;
    private final Call<T> call;
    private final Callback<T> callback;
    private final ScheduledExecutorService executor;
    private final int maxRetries;
    private final long initialDelay;
    private final double factor;
    private final boolean isExponentialBackoff;

    /**
     * Number of retries before this attempt: 0 for the first send, one more in each retry's new
     * callback.
     */
    private int retries;

    public RetryingCallback(
            RetryingCall<T> retryingCall,
            Call<T> call,
            Callback<T> callback,
            ScheduledExecutorService executor,
            int maxRetries,
            long initialDelay,
            double factor,
            boolean isExponentialBackoff
    ) {
        this(retryingCall, call, callback, executor, maxRetries, initialDelay, factor, isExponentialBackoff, 0);
    }

    public RetryingCallback(
            RetryingCall<T> retryingCall,
            Call<T> call,
            Callback<T> callback,
            ScheduledExecutorService executor,
            int maxRetries,
            long initialDelay,
            double factor,
            boolean isExponentialBackoff,
            int retries
    ) {
        this.retryingCall = retryingCall;
        this.call = call;
        this.callback = callback;
        this.executor = executor;
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.factor = factor;
        this.isExponentialBackoff = isExponentialBackoff;
        this.retries = retries;

        synchronized (RetryingCallback.class) {
            Call existingCall = findCall(call, callback);

            // The older call then fails to its own callback as cancelled, so a repeat of an
            // identical request replaces the one still in flight.
            if (existingCall != null) {
                existingCall.cancel();
            }

            callMap.put(call.request(), call);
            callbackMap.put(call, callback);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        synchronized (RetryingCallback.class) {
            callMap.remove(call.request());
            callbackMap.remove(call);
        }

        // Any HTTP response, error codes included, ends the call here; only transport failures
        // reach `onFailure` and retries.
        callback.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        synchronized (RetryingCallback.class) {
            // Unregistering first keeps the retry's clone, which carries the same request, from
            // matching this finished call in `findCall`.
            callMap.remove(call.request());
            callbackMap.remove(call);
        }

        if (call.isCanceled()) {
            callback.onFailure(call, t);
        } else if (retries < maxRetries) {
            retry();
        } else {
            // With count 5 the caller sees up to six attempts. The first send plus five retries
            // run, and the sixth failure, arriving with retries at 5, becomes a TimeoutError.
            callback.onFailure(call, new TimeoutError(t));
        }
    }

    private void retry() {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // A finished call cannot be enqueued again, so a clone is sent with the retry
                // count plus one; a call cancelled while the retry waited is reported as such.
                Call call = retryingCall.cloneForRetry();
                if (call == null) {
                    // No clone was made, so the failure is reported against the call that last
                    // failed.
                    callback.onFailure(RetryingCallback.this.call, new IOException("Canceled"));
                    return;
                }
                call.enqueue(new RetryingCallback<>(
                        retryingCall,
                        call,
                        callback,
                        executor,
                        maxRetries,
                        initialDelay,
                        factor,
                        isExponentialBackoff,
                        retries + 1
                ));
            }
        }, getNextDelay(), TimeUnit.SECONDS);
    }

    /**
     * Linear with the defaults (delay 2, factor 2) waits 2, 4, 6, 8 and 10 seconds for retries
     * counted 0 to 4. Exponential with delay 2 waits 2, 4, 8, 16 and 32 seconds and ignores
     * factor. Both truncate to whole seconds.
     */
    private long getNextDelay() {
        return isExponentialBackoff ?
                (long) Math.pow(initialDelay, retries + 1) :
                (long) (retries * factor + initialDelay);
    }

    /**
     * Matches on the request's string form first, then on body bytes. Two bodiless GETs to one URL
     * match on the string alone, since both buffers stay empty.
     */
    private Call findCall(Call call, Callback callback) {
        for (Request request : callMap.keySet()) {
            if (!request.toString().equals(call.request().toString())) {
                continue;
            }

            Buffer newRequestBuffer = new Buffer();
            Buffer currentRequestBuffer = new Buffer();

            try {
                request.body().writeTo(newRequestBuffer);
                call.request().body().writeTo(currentRequestBuffer);
            } catch (IOException | NullPointerException e) {
                // Missing or unwritable bodies are compared as written so far
            }

            if (newRequestBuffer.equals(currentRequestBuffer)) {
                return callMap.get(request);
            }
        }

        return null;
    }

}
