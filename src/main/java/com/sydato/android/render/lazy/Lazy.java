/*
 * Narrows ScopedDataLazy to a single cached instance that takes no scope or data. The instance is
 * held under the null key until `clear`.
 */
package com.sydato.android.render.lazy;

public abstract class Lazy<TYPE> extends ScopedDataLazy<TYPE, Void, Void> {

    public void clear() {
        clear(null);
    }

    public TYPE get() {
        return get(null, null);
    }

    @Override
    final protected TYPE create(Void scope, Void data) {
        return create();
    }

    abstract protected TYPE create();

}
