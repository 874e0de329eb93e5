/*
 * Returns the current time formatted for the builder API. It prefers the network-synced TrueTime
 * clock.
 */
package com.sydato.android.billing;

import com.sydato.android.util.DateUtil;
import com.instacart.library.truetime.TrueTime;

import org.joda.time.DateTime;

import java.util.Date;

public class TrueTimeTimestampProvider implements BillingTimestampProvider {
    @Override
    public String getTime() {
        String timestamp;

        try {
            // TrueTime.now throws IllegalStateException until TrueTime has been initialised, which
            // the catch below handles.
            Date trueNow = TrueTime.now();
            timestamp = DateUtil.dateTimeToBuilderTimeString(new DateTime(trueNow));
        } catch (IllegalStateException exception) {
            // fall back to the device clock when true time is unavailable
            timestamp = DateUtil.dateTimeToBuilderTimeString(DateTime.now());
        }

        return timestamp;
    }
}
