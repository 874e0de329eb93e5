/*
 * Caches one instance per scope key. The subclass's `create` builds it on the first `get` for that
 * scope, and `clear(scope)` drops it so the next `get` builds it again.
 */
package com.sydato.android.render.lazy;

import java.util.HashMap;
import java.util.Map;

public abstract class ScopedDataLazy<TYPE, SCOPE, DATA> {
    private final Map<SCOPE, TYPE> instances = new HashMap<>();

    public void clear(SCOPE scope) {
        instances.remove(scope);
    }

    public TYPE get(SCOPE scope, DATA data) {
        TYPE instance = instances.get(scope);

        // Data is only used when an instance is built; later gets for a cached scope ignore it. A
        // null result is not stored, so `create` runs again on the next `get`.
        if (instance == null) {
            instances.put(scope, instance = create(scope, data));
        }

        return instance;
    }

    abstract protected TYPE create(SCOPE scope, DATA data);
}
