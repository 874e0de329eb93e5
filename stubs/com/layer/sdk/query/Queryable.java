/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a property of a queried object (such as Message.Property) reads its value from an item.
 */
package com.layer.sdk.query;

public interface Queryable {
    interface Property<T> {
        Object valueOf(T item);
    }
}
