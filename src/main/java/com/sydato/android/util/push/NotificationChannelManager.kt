/*
 * Registers the app's notification channels with the system on Android O and later whenever a
 * NotificationChannelManager is constructed. The companion holds each channel's id and name string
 * resource. The init block pairs ids with names by index and hands each pair to createChannel,
 * which builds a channel at default importance. initialize must run before instance is read,
 * because instance is lateinit and throws if read unset.
 */
package com.sydato.android.util.push

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.sydato.android.R

class NotificationChannelManager(context: Context) {

    companion object {
        /**
         * Set only by initialize, and each call replaces it with a new manager, which runs channel
         * creation again.
         */
        lateinit var instance: NotificationChannelManager

        val guideNotificationChannelId = "guideNotificationChannel"
        val guideNotificationChannelNameRes = R.string.guide_notification_channel_name

        val messagesChannelId = "messagesChannel"
        val messagesChannelNameRes = R.string.messages_channel_name

        val alertsChannelId = "alertsChannel"
        val alertsChannelNameRes = R.string.alerts_channel_name

        val connectionsChannelId = "connectionsChannel"
        val connectionsChannelNameRes = R.string.connections_channel_name

        val sessionRemindersChannelId = "sessionReminders"
        val sessionRemindersChannelNameRes = R.string.session_reminders_channel_name

        fun initialize(context: Context) {
            instance = NotificationChannelManager(context)
        }
    }

    /**
     * Index i here must match index i in channelNames, or a channel is registered with the wrong
     * name.
     */
    private val channelIds = arrayOf(
            guideNotificationChannelId,
            messagesChannelId,
            alertsChannelId,
            connectionsChannelId,
            sessionRemindersChannelId
    )

    // String resource ids, index-aligned with channelIds
    private val channelNames = arrayOf(
            guideNotificationChannelNameRes,
            messagesChannelNameRes,
            alertsChannelNameRes,
            connectionsChannelNameRes,
            sessionRemindersChannelNameRes
    )

    init {
        // Notification channels exist only from API 26, so on older versions the loop is skipped
        // and no channel is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            for (i in channelIds.indices) {
                createChannel(channelIds[i], channelNames[i], context, notificationManager)
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(channelId: String, channelNameRes : Int, context : Context, notificationManager: NotificationManager) {
        // The name is resolved from the context's resources when the channel is created, so it
        // uses the locale active at that moment.
        val name = context.getString(channelNameRes);
        val importance = NotificationManager.IMPORTANCE_DEFAULT;
        val mChannel = NotificationChannel(channelId, name, importance);
        notificationManager.createNotificationChannel(mChannel);
    }
}
