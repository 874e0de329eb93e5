/*
 * Turns parsed push payloads into app actions. Each handle overload switches on the payload's type
 * code to start a sync, update local state, or build and post a system notification. Notifications
 * follow one path: a showNotification overload checks the payload and finds its guide, and
 * DuplicatePushNotificationHandler decides whether the text may be shown. makeNotification then
 * builds it with a PendingIntent that reopens PushMessageHelperActivity with the payload attached,
 * and the last overload posts it under a fresh id from a shared static counter.
 */
package com.sydato.android.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.controller.sync.AdHocScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.feature.alert.EventNotificationPushReceived;
import com.sydato.android.network.ExternalSyncTimeout;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.push.model.PushNotification;
import com.sydato.android.util.push.model.PushNotificationLegacy;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushNotificationHandler {

    /**
     * Type codes compared with getTypeCode() in the two handle overloads; the legacy overload
     * switches on 4, 5 and 6, the newer one on 8 and 9.
     */
    private static final int INBOUND_CONNECTION = 1;
    private static final int ACTIVE_CONNECTION = 2;
    private static final int TODO_ITEM_UPDATE = 4;
    private static final int MY_SCHEDULE_ITEM_UPDATE = 5;
    private static final int EXTERNAL_SYNC_COMPLETED = 6;
    private static final int USER_LIKE_UPDATE = 7;
    private static final int NOTIFICATION_CENTER = 8;
    private static final int PERSONAL_SCHEDULE_ITEM = 9;


    /**
     * Starts at 100 and grows by one for each posted notification; NotificationManager replaces a
     * notification that reuses an id, so distinct ids keep earlier pushes on screen.
     */
    private static int nextNotificationId = 100;

    public static int getNextNotificationId() {
        return nextNotificationId++;
    }

    public static void handle(final Context context, final PushNotificationLegacy notification) {
        // Runs before the type switch, so a legacy push of any code may queue an inbox refresh.
        refreshInboxMessages(context, notification.getGbUrl());

        switch (notification.getTypeCode()) {
            case MY_SCHEDULE_ITEM_UPDATE:
                MyScheduleItemAsyncEdge.getInstance(context).syncDown();
                // Schedule updates both sync and show a reminder, while to-do updates and
                // external-sync completions below change local state and post nothing.
                showNotification(context, NotificationChannelManager.Companion.getSessionRemindersChannelId(), notification);
                break;
            case TODO_ITEM_UPDATE:
                TodoListResourceAsyncEdge.getInstance(context).syncDown();
                break;
            case EXTERNAL_SYNC_COMPLETED:
                // Ends the pending external sync for this guide and records setup as complete
                // before broadcasting the guide's change key, so a listener that reads the state
                // on that broadcast sees SETUP_COMPLETE.
                ExternalSyncTimeout.cancel(notification.getGuideId());
                new MysSessionState(context).setSetupState(MysSessionState.SETUP_COMPLETE);
                new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(notification.getGuideId()));
                break;

            /* Legacy pushes end up here */
            default:
                showNotification(context, NotificationChannelManager.Companion.getGuideNotificationChannelId(), notification);
                break;
        }
    }

    public static void handle(final Context context, final PushNotification notification) {
        // -1 stands for no signed-in user.
        int userId = GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : -1;

        switch (notification.getTypeCode()) {
            case PERSONAL_SCHEDULE_ITEM:
                AdHocScheduleItemAsyncEdge.getInstance(context).syncDown();
                break;

            case NOTIFICATION_CENTER:
                // In the foreground the push only raises the stored unread count and posts
                // EventNotificationPushReceived on the EventBus; otherwise a system notification
                // goes to the alerts channel.
                if (userId != 0 && GlobalsUtil.APP_IN_FOREGROUND) {
                    ActivityFeedEventCache cache = new ActivityFeedEventCache(context, userId);

                    if (cache != null) {
                        cache.setNumUnread(cache.getNumUnread() + 1);
                        cache.close();
                    }

                    EventBus.getDefault().post(new EventNotificationPushReceived());
                } else {
                    showNotification(context, NotificationChannelManager.Companion.getAlertsChannelId(), notification);
                }
                break;
            // Other type codes in the newer format are ignored.
            default:
                break;
        }
    }

    /**
     * A throwaway Notification serves only to combine DEFAULT_SOUND and DEFAULT_VIBRATE into the
     * defaults bitmask; BigTextStyle lets long text expand, and auto-cancel removes the
     * notification once tapped.
     */
    public static NotificationCompat.Builder makeNotificationBuilder(Context context, String channel, String title, String text) {
        Notification notification = new Notification();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setDefaults(notification.defaults)
                .setSmallIcon(Build.isNormal(context) ? R.drawable.ic_g_notification : R.drawable.ic_notification_calendar)
                .setColor(context.getResources().getColor(R.color.navbar_icon_primary))
                .setTicker(text)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setAutoCancel(true);

        return builder;
    }

    /**
     * Each extra is set only when present: "guideId" for a non-null guide, "stringuri" for a
     * non-empty uri.
     */
    public static PendingIntent createPendingIntent(Context context, Guide guide, String uri) {
        Intent pushHelper = new Intent(context, PushMessageHelperActivity.class);

        if (guide != null) {
            pushHelper.putExtra("guideId", guide.getGuideId());
        }

        if (!TextUtils.isEmpty(uri)) {
            pushHelper.putExtra("stringuri", uri);
        }

        return createPendingIntent(context, pushHelper);
    }

    public static PendingIntent createPendingIntent(Context context, PushNotificationLegacy notification) {
        Intent pushHelper = new Intent(context, PushMessageHelperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("push_notification_legacy", notification);
        pushHelper.putExtras(bundle);

        return createPendingIntent(context, pushHelper);
    }

    public static PendingIntent createPendingIntent(Context context, PushNotification notification) {
        Intent pushHelper = new Intent(context, PushMessageHelperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("push_notification", notification);
        pushHelper.putExtras(bundle);

        return createPendingIntent(context, pushHelper);
    }

    /**
     * Every overload ends here. FLAG_ACTIVITY_NEW_TASK is required because the activity starts
     * outside any existing task. The request code comes from the clock cast to int, so intents
     * created in different milliseconds give distinct PendingIntents; with a shared code
     * FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's intent.
     */
    private static PendingIntent createPendingIntent(Context context, Intent pushHelper) {
        pushHelper.putExtra("PushNotificationLaunched", true);
        pushHelper.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = (int)System.currentTimeMillis();

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestCode, pushHelper, flags);
    }

    private static Notification makeNotification(Context context, String channel, Guide guide, String title, String message, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = makeNotificationBuilder(context, channel, title, message);

        builder.setContentIntent(pendingIntent);

        // The guide's "logo.png" from its bundle becomes the large icon; without a guide, bundle
        // or bitmap only the small icon shows.
        Bitmap logo = null;
        if (guide != null && guide.getBundle() != null) {
            logo = guide.getBundle().getBitmap("logo.png");
        }

        if (logo != null) {
            builder.setLargeIcon(logo);
        }

        return builder.build();
    }

    private static void showNotification(Context context, String channel, PushNotification notification) {
        // A payload missing its data, notification or metadata part is dropped silently.
        if (notification.getData() == null || notification.getNotification() == null || notification.getNotificationMetadata() == null) {
            return;
        }

        if (TextUtils.isEmpty(notification.getData().getGbUrl())) {
            notification.getData().setGbUrl("gb://");
        }

        if (notification.getNotificationMetadata().shouldDisplay() && !TextUtils.isEmpty(notification.getNotification().getBody())) {
            Guide guide;

            if (notification.getData().getGuideId() != 0) {
                guide = GuideUtil.getGuideById(notification.getData().getGuideId());
            } else {
                guide = GuideUtil.getGuideFromGbUrl(notification.getData().getGbUrl());
            }

            // Nothing is shown without a known guide. The body is stored for that guide before
            // posting, which feeds later duplicate checks.
            if (guide != null && (DuplicatePushNotificationHandler.isMessageNew(context, guide.getGuideId(), notification.getNotification().getBody()) || DuplicatePushNotificationHandler.isLastDuplicateMessagePastAllowedTimeFrame(context, guide.getGuideId()))) {
                DuplicatePushNotificationHandler.storePushMessagesLocally(context, guide.getGuideId(), notification.getNotification().getBody());

                String title = !TextUtils.isEmpty(guide.getName()) ? guide.getName() : context.getString(R.string.app_name);

                Notification resNotification = makeNotification(context, channel, guide, title, notification.getNotification().getBody(), createPendingIntent(context, notification));
                showNotification(context, resNotification);
            }
        }
    }

    private static void showNotification(Context context, String channel, PushNotificationLegacy notification) {
        // Same steps as the newer overload, but with no null checks on parts and the guide found
        // only from the URL.
        if (TextUtils.isEmpty(notification.getGbUrl())) {
            notification.setGbUrl("gb://");
        }

        if (notification.shouldDisplay() && !TextUtils.isEmpty(notification.getMessage())) {
            Guide guide = GuideUtil.getGuideFromGbUrl(notification.getGbUrl());
            if (guide != null && (DuplicatePushNotificationHandler.isMessageNew(context, guide.getGuideId(), notification.getMessage()) || DuplicatePushNotificationHandler.isLastDuplicateMessagePastAllowedTimeFrame(context, guide.getGuideId()))) {
                DuplicatePushNotificationHandler.storePushMessagesLocally(context, guide.getGuideId(), notification.getMessage());

                String title = !TextUtils.isEmpty(guide.getName()) ? guide.getName() : context.getString(R.string.app_name);

                Notification resNotification = makeNotification(context, channel, guide, title, notification.getMessage(), createPendingIntent(context, notification));
                showNotification(context, resNotification);
            }
        }
    }

    private static void showNotification(Context context, Notification notification) {
        // Any failure getting the service or posting is logged to Crashlytics and swallowed, so it
        // never propagates into the push handling that called it.
        try {
            NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            manager.notify(getNextNotificationId(), notification);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    // If the url contains 'm', the guide's message inbox is refreshed
    private static void refreshInboxMessages(Context context, String gbUrl) {
        // contains is a plain substring test, so an "m" anywhere in the URL passes; the pattern
        // below must still match.
        if (TextUtils.isEmpty(gbUrl) || !gbUrl.contains("m")) return;

        Pattern p = Pattern.compile(".*://guide/([0-9]+)/.*");
        Matcher m = p.matcher(gbUrl);
        if (!m.matches()) return;

        try {
            // A missing "i" parameter gives null, which parseInt rejects with
            // NumberFormatException, as it does numbers too large for int; the catch then skips
            // the refresh.
            int guideId = Integer.parseInt(m.group(1));
            int inboxId = Integer.parseInt(Uri.parse(gbUrl).getQueryParameter("i"));
            UpdateMessages.fromGuideId(guideId, inboxId, context).queue();
        } catch (Exception e) {
            e.printStackTrace();
            // No behavior on failure
        }
    }
}
