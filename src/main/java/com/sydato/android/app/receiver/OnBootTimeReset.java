/*
 * Clears the TrueTime library's cached time information each time this receiver is triggered, so
 * cached values do not carry over a reboot.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.instacart.library.truetime.TrueTime;

public class OnBootTimeReset extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TrueTime.clearCachedInfo(context);
    }
}
