/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: the text of the push notification that tells recipients of a message.
 */
package com.layer.sdk.messaging;

public class PushNotificationPayload {
    private final String text;

    private PushNotificationPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static class Builder {
        private String text;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public PushNotificationPayload build() {
            return new PushNotificationPayload(text);
        }
    }
}
