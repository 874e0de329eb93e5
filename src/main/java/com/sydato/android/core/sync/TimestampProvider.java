/*
 * Supplies the single long value that marks a record or an update in time.
 */
package com.sydato.android.core.sync;

/**
 * Stamps a synced record or an update with a time or version.
 */
public interface TimestampProvider {

    long getTimestamp();
}
