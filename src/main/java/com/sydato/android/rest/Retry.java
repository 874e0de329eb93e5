package com.sydato.android.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Retry {
    // Values for backoff(); any other value is treated as linear.
    int LINEAR = 1;
    int EXPONENTIAL = 4;

    /**
     * Number of retry attempts.
     */
    int count() default 5;

    /**
     * First delay value in seconds before firing retry.
     */
    long delay() default 2;

    /**
     * Linear: delay = {@link #delay} value + (number of attempted retries * {@link #factor})
     * Exponential: delay = {@link #delay} ^ (number of attempted retries + 1)
     */
    int backoff() default LINEAR;

    /**
     * Factor value used in calculating the next delay value.
     * Refer to {@link #backoff} for more information.
     */
    float factor() default 2f;
}
