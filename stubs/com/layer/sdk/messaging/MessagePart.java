/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: one part of a message, its MIME type and bytes. Made by LayerClient.newMessagePart; it
 * gets its id when a message is made from it.
 */
package com.layer.sdk.messaging;

import android.net.Uri;

public class MessagePart {
    private final String mimeType;
    private final byte[] data;
    private Uri id;

    public MessagePart(String mimeType, byte[] data) {
        this.mimeType = mimeType;
        this.data = data.clone();
    }

    void setId(Uri id) {
        this.id = id;
    }

    public Uri getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getData() {
        return data.clone();
    }
}
