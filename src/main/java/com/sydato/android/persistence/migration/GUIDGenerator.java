/*
 * Each getRandom call gives one id, as a string.
 */
package com.sydato.android.persistence.migration;

/**
 * Makes the globally unique ids that synced records are keyed by.
 */
public interface GUIDGenerator {

    String getRandom();
}
