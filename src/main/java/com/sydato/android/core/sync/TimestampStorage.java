/*
 * Keeps a sync channel's position as a single long that can be written and read back.
 */
package com.sydato.android.core.sync;

/**
 * Remembers how far a sync channel has got.
 */
public interface TimestampStorage {

    void setTimestamp(long timestamp);

    long getTimestamp();
}
