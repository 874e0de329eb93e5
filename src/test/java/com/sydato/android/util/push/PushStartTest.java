/*
 * Follows a push notification end to end against the local stub backend. The launch activity
 * starts and the guide is opened, then the test waits until the backend records the app's
 * subscription to the guide's channel. The backend creates a push for an inbox message, which is
 * then delivered as a broadcast. The test checks the notification's text, its pending-intent flags
 * and the activities started when it is tapped. After the guide's push preference is turned off, a
 * second delivery must post nothing; send covers the backend side and handIn the device side.
 */
package com.sydato.android.util.push;

import static com.sydato.android.app.activity.FeedStartTest.await;
import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.PushPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;
import java.util.List;

import stubserver.LocalBackend;

/**
 * A push reaches the app: with guide 101 downloaded (its push on) the app subscribes the guide's
 * channel with the backend; an organiser's push notification, handed in as GCM hands a message to
 * the app (com.google.android.c2dm.intent.RECEIVE with the message's keys as extras), posts a
 * notification whose tap opens the guide's messages; once the guide's push is off, a push on its
 * channel posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class PushStartTest {

    /**
     * Set up before the application is built, so the app's calls, push registration included,
     * reach this backend.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aPushOnTheGuidesChannelShowsItsNotificationWhichOpensTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the start of the launch activity matters; the intent nextStarted returns is not
        // used.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        GuideModules.openGuide(101);
        // Opening the guide must leave its push preference on, which the channel subscription
        // below relies on.
        assertTrue(new PushPreferences(app).isPushEnabled(101));
        // Polls until the app has a registration id and the backend's subscription for that id
        // lists the guide's channel. Each condition guards the next, because the subscription can
        // be null before registration reaches the backend.
        await(() -> Push.get(app).getRegID() != null && backend.store().getPushSubscription(Push.get(app).getRegID()) != null
                && backend.store().getPushSubscription(Push.get(app).getRegID()).getAsJsonArray("channels")
                        .contains(new JsonPrimitive("harbour-tech-summit")));
        String registration = Push.get(app).getRegID();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification text checked below is what the app builds from the backend's push:
        // title, a colon, then the message.
        handIn(app, send("Ferry times", "The last ferry leaves at 22:40.", registration));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Ferry times: The last ferry leaves at 22:40.",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Shown on a device at the app's target: from target 31 Android refuses a pending intent that
        // names no mutability, from 33 it holds notifications back without POST_NOTIFICATIONS.
        int target = app.getApplicationInfo().targetSdkVersion;
        // Either mutability flag is enough, and the check is skipped for targets below 31.
        assertTrue(target < 31 || (shadowOf(posted.get(0).contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
        assertTrue(target < 33 || app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED);

        // Firing the content intent starts PushMessageHelperActivity rather than the inbox itself;
        // building that activity then starts InboxActivity with the guide id in its extras.
        posted.get(0).contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageHelperActivity.class.getName(), tapped.getComponent().getClassName());
        Intent opened = nextStarted(Robolectric.buildActivity(PushMessageHelperActivity.class, tapped).setup().get());
        assertEquals(InboxActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, new GuideParams(opened.getExtras()).getGuideId());

        // The guide's push turned off: a push still on its way for that channel posts nothing.
        JsonObject late = send("Ferry cancelled", "No ferry tonight.", registration);
        new PushPreferences(app).setPushEnabled(false, 101);
        handIn(app, late);
        // Still one: the first notification only, nothing new posted.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    /** An organiser of guide 101 sends a push notification to its inbox; the push the backend makes for the registration. */
    private JsonObject send(String title, String message, String registration) throws Exception {
        // The message goes to inbox 1 of guide 101 and asks for a push.
        JsonObject sent = new JsonObject();
        sent.addProperty("guide", 101);
        sent.addProperty("inbox", 1);
        sent.addProperty("title", title);
        sent.addProperty("message", message);
        sent.addProperty("is_push_notification", true);
        // The request is authorised with a session the stub store opens for an organiser account;
        // 201 means the backend created the message.
        assertEquals(201, backend.call("POST", backend.server().getBaseUrl() + "/api/messages/", sent.toString(),
                Collections.singletonMap("Authorization", backend.store().openSession("ada.okafor@example.org"))).code());
        // takePushes hands over the pushes queued for this registration, and exactly one is
        // expected per message sent.
        List<JsonObject> pushes = backend.store().takePushes(registration);
        assertEquals(1, pushes.size());
        return pushes.get(0);
    }

    /** The push as GCM hands it to the app: a broadcast to its package, the push's keys as string extras. */
    public static void handIn(Application app, JsonObject push) {
        // Setting the package, and a category equal to it, limits delivery to this app's own
        // receiver.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).addCategory(app.getPackageName());
        message.putExtra("registration_id", push.get("registration_id").getAsString());
        message.putExtra("channel", push.get("channel").getAsString());
        // data is passed as JSON text: toString keeps the object's structure, where Gson's
        // getAsString would throw on a non-primitive.
        message.putExtra("data", push.get("data").toString());
        app.sendBroadcast(message);
        // sendBroadcast only queues the broadcast; idling the main looper runs the receiver before
        // the caller counts notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
