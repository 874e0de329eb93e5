/*
 * Turns the extras of a tapped notification into a link and launches it through UriLauncher when
 * there is one. It always finishes at once, so the activity shows nothing of its own.
 */
package com.sydato.android.util.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;

/**
 * Opened by a tap on a push notification (PushNotificationHandler's pending intents): opens what
 * the push links to (its gb:// url, else its guide) and closes. ObservableActivity records the
 * launch ("PushNotificationLaunched").
 */
public class PushMessageHelperActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = linkOf(getIntent().getExtras());
        if (!TextUtils.isEmpty(uri)) {
            UriLauncher.launch(uri, this);
        }
        finish();
    }

    static String linkOf(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // Without the app's class loader the Bundle could not unparcel the app's PushNotification
        // types.
        extras.setClassLoader(PushNotification.class.getClassLoader());
        PushNotificationLegacy legacy = extras.getParcelable("push_notification_legacy");
        PushNotification notification = extras.getParcelable("push_notification");
        if (legacy != null) {
            return legacy.getGbUrl();
        } else if (notification != null && notification.getData() != null) {
            return notification.getData().getGbUrl();
        } else if (extras.containsKey("stringuri")) {
            return extras.getString("stringuri");
        } else if (extras.containsKey("guideId")) {
            return "gb://guide/" + extras.getInt("guideId");
        }
        return null;
    }
}
