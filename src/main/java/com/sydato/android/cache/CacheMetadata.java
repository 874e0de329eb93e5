/*
 * A string-keyed map of any values. Adding an existing key replaces its value, and get returns
 * null for a key that is absent.
 */
package com.sydato.android.cache;

import java.util.HashMap;

/**
 * Named values a cache keeps about itself (such as the time of its last update check), stored as
 * one object beside the cached entries.
 */
public class CacheMetadata {

    private HashMap<String, Object> values = new HashMap<>();

    public void add(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
