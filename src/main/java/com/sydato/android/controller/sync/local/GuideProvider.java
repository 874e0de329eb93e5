/*
 * Exposes the storage key of a synced record, whatever the key's type.
 */
package com.sydato.android.controller.sync.local;

/**
 * A synced record, identified by the key it is stored under.
 */
public interface GuideProvider<K> {

    K getId();
}
