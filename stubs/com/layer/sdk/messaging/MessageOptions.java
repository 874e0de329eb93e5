/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: options of a new message (its push notification).
 */
package com.layer.sdk.messaging;

public class MessageOptions {
    private PushNotificationPayload pushNotificationPayload;

    public MessageOptions defaultPushNotificationPayload(PushNotificationPayload payload) {
        pushNotificationPayload = payload;
        return this;
    }

    public PushNotificationPayload getDefaultPushNotificationPayload() {
        return pushNotificationPayload;
    }
}
