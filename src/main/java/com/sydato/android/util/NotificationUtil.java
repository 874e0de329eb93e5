/*
 * Reports an analytics event when an activity was opened from a push notification. Such an intent
 * carries a Boolean true "PushNotificationLaunched" extra.
 */
package com.sydato.android.util;

import android.content.Intent;
import android.util.Log;

import com.sydato.android.controller.analytics.TrackerEventBuilder;

public class NotificationUtil {
    private static String NOTFICATION_TRACKING_LOG_TAG = "PUSH NOTIFICATION TRACKING";

    public static void trackEventPushNotificationLaunched(Intent intent){
        // The instanceof test guards the Boolean cast, so a non-Boolean or false extra records
        // nothing.
        if(intent != null && intent.getExtras() != null && intent.getExtras().get("PushNotificationLaunched") != null && intent.getExtras().get("PushNotificationLaunched") instanceof Boolean && (Boolean) intent.getExtras().get("PushNotificationLaunched")){
            Log.d(NOTFICATION_TRACKING_LOG_TAG, intent.getComponent() != null && intent.getComponent().getShortClassName() != null ? intent.getComponent().getShortClassName() : "unabled to calling class");
            // The event carries the guide and owner-organization ids held in GlobalsUtil when it
            // is called.
            AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("PushNotificationLaunched")
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .build());
        }
    }
}
