/*
 * An in-memory BaseCache that subscribes to each stored Observable right away and keeps the
 * emitted items under the key only once the stream completes. Until then, and after an error, the
 * key is absent, so contains reports false and fetch replays nothing. A completed entry is
 * replayed as a new Observable over the saved list.
 */
package com.sydato.cache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryCache<KEY, DATA> extends BaseCache<KEY, DATA> {

    private Map<KEY, List<DATA>> entries = new HashMap<KEY, List<DATA>>();

    public MemoryCache() { }


    @Override
    public void store(final KEY key, Observable<DATA> data) {

        if (entries == null) {
            entries = new HashMap<KEY, List<DATA>>();
        }
        // The old entry is removed before subscribing, so it never outlives a newer store for the
        // same key.
        entries.remove(key);
        data.subscribe(new Observer<DATA>() {
            List<DATA> items = new ArrayList<>();
            @Override
            public void onSubscribe(Disposable disposable) {
                // We're starting. Remove existing data...
                entries.remove(key);
            }

            @Override
            public void onNext(DATA datum) {
                // Store each individually...
                items.add(datum);
            }

            // The key stays absent, since the earlier entry was already removed.
            @Override
            public void onError(Throwable e) {
                // We have an issue, so don't cache.
            }

            // Storing happens only here, so a stream that never completes is never cached.
            @Override
            public void onComplete() {
                // If we complete, then we consider it safe to cache it...
                entries.put(key, items);
            }
        });
    }

    @Override
    public boolean contains(KEY key) {
        return entries.containsKey(key);
    }

    @Override
    public Observable<DATA> fetch(KEY key) {
        if (entries == null) {
            entries = new HashMap<KEY, List<DATA>>();
        }

        // A missing key yields an empty Observable rather than null.
        return entries.get(key) == null ? Observable.<DATA>empty() : Observable.fromIterable(entries.get(key));
    }

}
