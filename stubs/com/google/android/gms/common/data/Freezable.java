/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.data.Freezable,
 * play-services-base): an item of a DataBuffer that can be copied out to outlive it.
 */
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
