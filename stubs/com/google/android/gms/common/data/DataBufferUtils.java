/*
 * Part of the Google Play services stand-in (com.google.android.gms.common.data.DataBufferUtils,
 * play-services-base).
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {
    private DataBufferUtils() {
    }

    /** Copies each item out of the buffer (freeze) and releases the buffer. */
    public static <T, E extends Freezable<T>> ArrayList<T> freezeAndClose(DataBuffer<E> buffer) {
        ArrayList<T> items = new ArrayList<>(buffer.getCount());
        try {
            for (int i = 0; i < buffer.getCount(); i++) items.add(buffer.get(i).freeze());
        } finally {
            buffer.release();
        }
        return items;
    }
}
