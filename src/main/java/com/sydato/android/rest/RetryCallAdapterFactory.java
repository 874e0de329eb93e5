/*
 * Gives service methods annotated with Retry an adapter that wraps each call in RetryingCall
 * before the next adapter sees it, so asynchronous `enqueue` retries failed calls with backoff.
 * `execute` passes straight through without retrying. Methods without Retry still get a wrapper,
 * but it adapts the call unchanged. One scheduler thread, shared by every retry from this factory,
 * waits out the delays.
 */
package com.sydato.android.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class RetryCallAdapterFactory extends CallAdapter.Factory {

    private final ScheduledExecutorService executor;

    public RetryCallAdapterFactory() {
        // The scheduled tasks only clone and enqueue, so the single thread does no network work
        // itself.
        this.executor = Executors.newScheduledThreadPool(1);
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        boolean shouldRetryCall = false;
        int retries = 0;
        long delay = 0;
        double factor = 0.0;
        boolean isExponentialBackoff = false;

        for (Annotation annotation : annotations) {
            if (annotation instanceof Retry) {
                shouldRetryCall = true;

                Retry annotationRetry = (Retry) annotation;
                retries = annotationRetry.count();
                delay = annotationRetry.delay();
                factor = annotationRetry.factor();

                // Any other backoff value, including the default LINEAR, gives linear delays.
                isExponentialBackoff = annotationRetry.backoff() == Retry.EXPONENTIAL;
            }
        }

        @SuppressWarnings("unchecked")
        CallAdapter<Object, ?> nextCallAdapter = (CallAdapter<Object, ?>) retrofit.nextCallAdapter(this, type, annotations);

        // These effectively final copies let the anonymous adapter below capture the values.
        boolean finalShouldRetryCall = shouldRetryCall;
        int finalRetries = retries;
        long finalDelay = delay;
        double finalFactor = factor;
        boolean finalIsExponentialBackoff = isExponentialBackoff;

        return new CallAdapter<Object, Object>() {

            @Override
            public Type responseType() {
                return nextCallAdapter.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                return finalShouldRetryCall ? nextCallAdapter.adapt(new RetryingCall<>(
                        call,
                        executor,
                        finalRetries,
                        finalDelay,
                        finalFactor,
                        finalIsExponentialBackoff
                )) : nextCallAdapter.adapt(call);
            }
        };
    }

}
