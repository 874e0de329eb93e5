/*
 * Receives Parse push broadcasts, acting only while Push reports implementation 1 and the
 * broadcast's "com.parse.Channel" is one the current installation subscribes to. Accepted data is
 * parsed as JSON and passed to the PushNotificationHandler.handle overload chosen by its top-level
 * key.
 */
package com.sydato.android.util.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;
import com.parse.ParseInstallation;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Push.getPushImplementation() != 1) return;

        if (isChannelMatch(intent, context)) {
            handle(context, intent.getStringExtra("com.parse.Data"));
        }
    }

    /**
     * A push's data (the JSON of Parse's "com.parse.Data", as GcmPushReceiver also gets it) to
     * PushNotificationHandler.
     */
    static void handle(Context context, String data) {
        try {
            JSONObject jsonData = new JSONObject(data);

            Gson gson = new Gson();
            // Handle legacy push notifications
            if (jsonData.has("msg")) {
                // The key's value is read as text and parsed again by Gson into the model.
                PushNotificationLegacy notification = gson.fromJson(jsonData.getString("msg"), PushNotificationLegacy.class);
                PushNotificationHandler.handle(context, notification);
            } else if (jsonData.has("guidebook")) {
                PushNotification notification = gson.fromJson(jsonData.getString("guidebook"), PushNotification.class);
                PushNotificationHandler.handle(context, notification);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged rather than thrown, so the receiver returns normally.
            Crashlytics.logException(e);
        }
    }

    private boolean isChannelMatch(Intent intent, Context context) {
        // A missing channel extra is null, which equals() never matches; with no subscriptions the
        // loop runs zero times and the result is false.
        String action = intent.getStringExtra("com.parse.Channel");
        for (String channel : getSubscriptions(context)) {
            if (channel.equals(action)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The channels this installation listens on (Parse keeps them on the installation), none when
     * it has none.
     */
    private static List<String> getSubscriptions(Context context) {
        List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
        return channels != null ? channels : Collections.<String>emptyList();
    }
}
