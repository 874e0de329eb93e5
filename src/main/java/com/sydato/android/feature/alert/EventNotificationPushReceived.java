package com.sydato.android.feature.alert;

/**
 * An alert pushed while the app was in the foreground was counted as unread (instead of shown as
 * a system notification): the alert badges read the count again.
 */
public class EventNotificationPushReceived {
}
