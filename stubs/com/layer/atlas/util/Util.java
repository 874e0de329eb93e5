/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: text helpers for message lists.
 */
package com.layer.atlas.util;

import android.content.Context;

import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.nio.charset.Charset;

public class Util {
    /** A one-line preview of a message: its text, or what kind of attachment it holds. */
    public static String getLastMessageString(Context context, Message message) {
        StringBuilder text = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) {
            String mimeType = part.getMimeType();
            if ("text/plain".equals(mimeType)) {
                text.append(new String(part.getData(), Charset.forName("UTF-8")));
            } else if (mimeType.startsWith("image/")) {
                if (!mimeType.endsWith("+preview")) text.append("[Photo]");
            } else if ("location/coordinate".equals(mimeType)) {
                text.append("[Location]");
            } else if (!mimeType.endsWith("+imageSize")) {
                text.append("[Attachment]");
            }
        }
        return text.toString().replace('\n', ' ');
    }
}
