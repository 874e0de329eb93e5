/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.data.DataBuffer,
 * play-services-base): a list of results that is released once read.
 */
package com.google.android.gms.common.data;

public interface DataBuffer<T> {
    int getCount();

    T get(int position);

    void release();
}
