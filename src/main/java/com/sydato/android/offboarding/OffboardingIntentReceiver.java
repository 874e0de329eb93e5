package com.sydato.android.offboarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * Hands the broadcast's data URI to the app's URI launcher, so the sender decides where the user
 * lands.
 */
public class OffboardingIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null data string is passed through unchanged; handling it is up to UriLauncher.
        try {
            // A receiver's context is not an activity's: the screen opens in a task of its own.
            Intent launch = UriLauncher.getIntent(intent.getDataString(), context);
            if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (UriLauncher.LauncherNotFoundException e) {
            e.printStackTrace();
        }
    }
}
