/*
 * Wall-clock time, so values can jump backward or forward when the device clock is changed.
 */
package com.sydato.android.controller.sync;

import com.sydato.android.core.sync.TimestampProvider;

/**
 * The device clock, in milliseconds.
 */
public class SystemTimestampProvider implements TimestampProvider {

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
