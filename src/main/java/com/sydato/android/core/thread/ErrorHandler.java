/*
 * Maps any Throwable from background work to the callback's error type.
 */
package com.sydato.android.core.thread;

/**
 * Turns what a background call threw into the error its callback is given.
 */
public interface ErrorHandler<E> {

    E getError(Throwable throwable);
}
