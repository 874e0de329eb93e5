package com.sydato.cache;

import io.reactivex.Observable;

/**
 * Keeps one timestamp for the whole cache rather than one per key, so storing any key refreshes
 * expiry for all keys.
 */
public abstract class BaseCache<KEY, DATA> {
    private long timestamp = 0;

    public final void put(KEY key, Observable<DATA> data) {
        // Storing happens before the timestamp is set, so the time marks when data was handed
        // over, not when it finished loading.
        store(key, data);

        // The timestamp records when the data is provided, rather than when it is consumed.
        timestamp = System.currentTimeMillis();
    }

    public final Observable<DATA> get(KEY key) {
        return fetch(key);
    }

    public long getTimestamp() {
        return timestamp;
    }

    protected abstract Observable<DATA> fetch(KEY key);

    protected abstract void store(KEY key, Observable<DATA> data);

    public abstract boolean contains(KEY key);
}
