/*
 * A typed result hook for a background call, with separate types for the value and the error.
 */
package com.sydato.android.core.thread;

/**
 * Result of a call run by a Runner: its value, or the error made from what it threw.
 */
public interface Callback<D, E> {

    void onSuccess(D result);

    void onError(E error);
}
