/*
 * Supplies an Observable of data for a key; CachedLoader uses it for primary and fallback loads.
 */
package com.sydato.cache;

import io.reactivex.Observable;

public interface DataLoader<KEY, DATA> {
    Observable<DATA> get(KEY key);
}
