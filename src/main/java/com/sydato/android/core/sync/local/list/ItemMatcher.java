/*
 * Lets list sync pair items by identity, however each item type defines identity.
 */
package com.sydato.android.core.sync.local.list;

/**
 * Finds the local item an incoming one stands for, or null when it is new.
 */
public interface ItemMatcher<T> {

    T getMatching(T item);
}
