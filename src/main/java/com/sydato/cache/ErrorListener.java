/*
 * Receives errors from the primary loader in CachedLoader.load, before any fallback takes over.
 */
package com.sydato.cache;

public interface ErrorListener {
    void onError(Throwable error);
}
