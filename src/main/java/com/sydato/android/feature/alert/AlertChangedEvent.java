package com.sydato.android.feature.alert;

/**
 * The signed-in user's alerts were marked as read: the alert badges read the count again.
 */
public class AlertChangedEvent {
}
