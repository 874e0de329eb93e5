/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: shows any message, its text parts as text and each other part by type and size.
 */
package com.layer.atlas.messagetypes.generic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.MessageStyle;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

public class GenericCellFactory extends AtlasCellFactory {
    @Override
    public boolean isBindable(Message message) {
        return true;
    }

    @Override
    public View createCell(ViewGroup parent, boolean mine) {
        return new TextView(parent.getContext());
    }

    @Override
    public void bindCell(View cell, Message message, boolean mine, MessageStyle style) {
        StringBuilder text = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) {
            if ("text/plain".equals(part.getMimeType())) {
                text.append(text(part));
            } else {
                text.append('[').append(part.getMimeType()).append(", ").append(part.getData().length).append(" bytes]");
            }
        }
        ((TextView) cell).setText(text);
        styleBubble(cell, mine, style);
    }
}
