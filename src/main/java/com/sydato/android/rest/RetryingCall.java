package com.sydato.android.rest;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retries only apply through enqueue; execute() runs the wrapped call once with no retry.
 */
public class RetryingCall<T> implements Call<T> {

    /**
     * The call now sent: each retry of enqueue puts its clone here, so cancel() reaches it.
     */
    private volatile Call<T> call;
    private final ScheduledExecutorService executor;
    private final int maxRetries;
    private final long initialDelay;
    private final double factor;
    private final boolean isExponentialBackoff;

    public RetryingCall(
            Call<T> call,
            ScheduledExecutorService executor,
            int maxRetries,
            long initialDelay,
            double factor,
            boolean isExponentialBackoff
    ) {
        this.call = call;
        this.executor = executor;
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.factor = factor;
        this.isExponentialBackoff = isExponentialBackoff;
    }

    @Override
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    @Override
    public void enqueue(Callback<T> callback) {
        // Passes itself so each retry can take a clone through cloneForRetry, since a Retrofit
        // call runs only once.
        call.enqueue(new RetryingCallback<>(
                this,
                call,
                callback,
                executor,
                maxRetries,
                initialDelay,
                factor,
                isExponentialBackoff
        ));
    }

    @Override
    public synchronized void cancel() {
        call.cancel();
    }

    /**
     * Returns a clone of the call for a retry to send, kept as the call that cancel() reaches, or
     * null once the call has been cancelled.
     */
    synchronized Call<T> cloneForRetry() {
        if (call.isCanceled()) {
            return null;
        }
        call = call.clone();
        return call;
    }

    @Override
    public Call<T> clone() {
        // Cloning keeps the retry settings while giving a fresh, unexecuted inner call.
        return new RetryingCall<>(
                call.clone(),
                executor,
                maxRetries,
                initialDelay,
                factor,
                isExponentialBackoff
        );
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

}
