/*
 * Hands the "data" extra of a GCM broadcast to PushReceiver.handle, but only when
 * checkForPlayServices picked GCM and the "channel" extra is one of GcmPush's subscriptions.
 */
package com.sydato.android.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.controller.GcmPush;

/**
 * Handles the messages GCM hands to the app (com.google.android.c2dm.intent.RECEIVE, the message's
 * data keys as extras: "channel" and "data", the JSON that PushReceiver reads). A message is
 * handled only when GCM is the active push implementation and its channel is one GcmPush
 * subscribes to.
 */
public class GcmPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Push.getPushImplementation() != Push.GCM) return;

        // The cast holds because Push.get only ever creates a GcmPush.
        if (((GcmPush) Push.get(context)).isSubscribedToChannel(intent.getStringExtra("channel"))) {
            PushReceiver.handle(context, intent.getStringExtra("data"));
        }
    }
}
