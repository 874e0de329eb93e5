/*
 * Opens the message screen for a guide link. A module segment named "admin" anywhere in the path
 * selects the admin notification activity, and any other path selects the inbox. In both cases the
 * guide id goes in as GuideParams extras.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydato.android.admin.notifications.activity.AdminNotificationActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.model.GuideParams;

public class MessageIntentFactory extends NewIntentFactory {

    public MessageIntentFactory() {
        // No class is passed because createBaseIntent picks the activity itself and does not call
        // the superclass.
        super(null);
        Log.d("MessageIntentFactory", "init");
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Log.d("MessageIntentFactory", "createBaseIntent");
        // For example, a module path "/messages/admin" opens admin notifications, while
        // "/messages" opens the inbox.
        Class<? extends Activity> activityClass = isAdminUri(uri) ? AdminNotificationActivity.class : InboxActivity.class;
        Intent intent = new Intent(context, activityClass);
        // Only the guide id is passed on; the space uid, the segments and the query parameters are
        // dropped.
        new GuideParams(uri.guideId).setAsExtras(intent);
        return intent;
    }

    private boolean isAdminUri(GuideUri uri) {
        boolean isAdmin = false;
        Log.d("MessageIntentFactory", "uri: " + uri.toString());
        for (GuideUri.Segment segment : uri.modules) {
            Log.d("MessageIntentFactory", "segment name: " + segment.getName());
            // The match is exact and case-sensitive, and the first hit ends the loop.
            if (segment.getName().equals("admin")) {
                isAdmin = true;
                break;
            }
        }
        return isAdmin;
    }
}
