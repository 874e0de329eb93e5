/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: shows messages made only of text parts as a text bubble.
 */
package com.layer.atlas.messagetypes.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.MessageStyle;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

public class TextCellFactory extends AtlasCellFactory {
    @Override
    public boolean isBindable(Message message) {
        if (message.getMessageParts().isEmpty()) return false;
        for (MessagePart part : message.getMessageParts()) {
            if (!"text/plain".equals(part.getMimeType())) return false;
        }
        return true;
    }

    @Override
    public View createCell(ViewGroup parent, boolean mine) {
        TextView text = new TextView(parent.getContext());
        text.setTextIsSelectable(true);
        return text;
    }

    @Override
    public void bindCell(View cell, Message message, boolean mine, MessageStyle style) {
        StringBuilder text = new StringBuilder();
        for (MessagePart part : message.getMessageParts()) text.append(text(part));
        ((TextView) cell).setText(text);
        styleBubble(cell, mine, style);
    }
}
