/*
 * Narrows ScopedDataLazy to one unscoped instance. Every call uses the null scope, so `get` builds
 * once from its data and then returns the cached value until `clear`.
 */
package com.sydato.android.render.lazy;

public abstract class DataLazy<TYPE, DATA> extends ScopedDataLazy<TYPE, Void, DATA> {

    public void clear() {
        clear(null);
    }

    public TYPE get(DATA data) {
        return get(null, data);
    }

    @Override
    final protected TYPE create(Void scope, DATA data) {
        return create(data);
    }

    abstract protected TYPE create(DATA data);

}
