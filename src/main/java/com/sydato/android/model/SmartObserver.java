/*
 * Callback for SmartObservable; update gets null when the value is cleared.
 */
package com.sydato.android.model;

/** Told each new value of the SmartObservable it is added to. */
public interface SmartObserver<T> {

    void update(T data);
}
