/*
 * Narrows ScopedDataLazy to instances cached per scope with no data, so `create` receives only the
 * scope key.
 */
package com.sydato.android.render.lazy;

public abstract class ScopedLazy<TYPE, SCOPE> extends ScopedDataLazy<TYPE, SCOPE, Void> {

    public TYPE get(SCOPE scope) {
        return get(scope, null);
    }

    @Override
    final protected TYPE create(SCOPE scope, Void data) {
        return create(scope);
    }

    abstract protected TYPE create(SCOPE scope);

}
