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
        UriLauncher.launch(intent.getDataString(), context);
    }
}
