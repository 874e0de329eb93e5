/*
 * Holds a single value and calls observers when it changes: setData stores the value, then calls
 * update on every observer on the caller's thread. The observer list is guarded by its own lock,
 * but the value is not.
 */
package com.sydato.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one value and tells its observers each time the value is set or cleared (cleared gives
 * them null).
 */
public class SmartObservable<T> {

    private final List<SmartObserver<T>> observers = new ArrayList<>();
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyObservers();
    }

    public void clearData() {
        setData(null);
    }

    public void addObserver(SmartObserver<T> observer) {
        synchronized (observers) {
            // The contains check keeps an observer from being added twice, so it is told only once
            // per change.
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    public void deleteObserver(SmartObserver<T> observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    private void notifyObservers() {
        List<SmartObserver<T>> copy;
        synchronized (observers) {
            // Observers are called on a copy, outside the lock, so one may add or remove observers
            // from update without upsetting the loop.
            copy = new ArrayList<>(observers);
        }
        for (SmartObserver<T> observer : copy) {
            observer.update(data);
        }
    }

    public boolean hasData() {
        return data != null;
    }
}
