/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a conversation's metadata, shared by its participants; a tree whose values are strings
 * or nested Metadata.
 */
package com.layer.sdk.messaging;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Metadata {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static Metadata newInstance() {
        return new Metadata();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, Metadata value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /** A deep copy. */
    public Metadata copy() {
        Metadata copy = new Metadata();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            copy.values.put(entry.getKey(), value instanceof Metadata ? ((Metadata) value).copy() : value);
        }
        return copy;
    }

    /** Puts every key of other into this; where both hold nested Metadata, those are merged too. */
    public void merge(Metadata other) {
        for (Map.Entry<String, Object> entry : other.values.entrySet()) {
            Object mine = values.get(entry.getKey());
            Object theirs = entry.getValue();
            if (mine instanceof Metadata && theirs instanceof Metadata) {
                ((Metadata) mine).merge((Metadata) theirs);
            } else {
                values.put(entry.getKey(), theirs instanceof Metadata ? ((Metadata) theirs).copy() : theirs);
            }
        }
    }
}
