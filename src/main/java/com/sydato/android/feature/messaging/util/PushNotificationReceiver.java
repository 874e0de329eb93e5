package com.sydato.android.feature.messaging.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.layer.sdk.messaging.Conversation;
import com.sydato.android.R;
import com.sydato.android.feature.messaging.activity.ChatActivity;

/**
 * Shows a notification for a chat message pushed to the app (the intent's "layer-conversation-id"
 * and "text"), one per conversation, unless that conversation's notifications are switched off:
 * the chat screen switches them off while it shows the conversation and clears what was shown.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    public static final String EXTRA_CONVERSATION_ID = "layer-conversation-id";
    public static final String EXTRA_TEXT = "text";

    private static Notifications notifications;

    public static synchronized Notifications getNotifications(Context context) {
        if (notifications == null) {
            notifications = new Notifications(context.getApplicationContext());
        }
        return notifications;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra(EXTRA_CONVERSATION_ID);
        if (id == null) {
            return;
        }
        getNotifications(context).show(context, Uri.parse(id), intent.getStringExtra(EXTRA_TEXT));
    }

    public static class Notifications {

        private final SharedPreferences disabled;

        Notifications(Context context) {
            disabled = context.getSharedPreferences("messaging_notifications_disabled", Context.MODE_PRIVATE);
        }

        public boolean isEnabled(Uri conversationId) {
            return !disabled.getBoolean(conversationId.toString(), false);
        }

        public void setEnabled(Uri conversationId, boolean enabled) {
            if (enabled) {
                disabled.edit().remove(conversationId.toString()).apply();
            } else {
                disabled.edit().putBoolean(conversationId.toString(), true).apply();
            }
        }

        public void clear(Context context, Conversation conversation) {
            if (conversation == null || conversation.getId() == null) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(conversation.getId().toString(), 0);
        }

        void show(Context context, Uri conversationId, String text) {
            if (!isEnabled(conversationId)) {
                return;
            }
            Intent open = new Intent(context, ChatActivity.class);
            open.putExtra(EXTRA_CONVERSATION_ID, conversationId);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, conversationId.hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_image_photo)
                    .setContentTitle(context.getString(R.string.MESSAGES))
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setContentIntent(pending);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(conversationId.toString(), 0, builder.build());
        }
    }
}
