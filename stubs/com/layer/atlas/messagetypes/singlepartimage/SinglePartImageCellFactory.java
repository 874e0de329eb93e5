/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: shows a message made of one image part. The cell's tag is a PartId naming the part; a tap
 * calls onClick, which the app supplies. Images are decoded from the part's bytes, so Picasso is
 * not used.
 */
package com.layer.atlas.messagetypes.singlepartimage;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.MessageStyle;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;
import com.squareup.picasso.Picasso;

public abstract class SinglePartImageCellFactory extends AtlasCellFactory implements View.OnClickListener {
    private final int maxSide;

    public SinglePartImageCellFactory(Context context, LayerClient layerClient, Picasso picasso) {
        maxSide = Math.round(240 * context.getResources().getDisplayMetrics().density);
    }

    public static class PartId {
        public final Uri mId;

        public PartId(Uri id) {
            mId = id;
        }
    }

    @Override
    public boolean isBindable(Message message) {
        if (message.getMessageParts().size() != 1) return false;
        String mimeType = message.getMessageParts().get(0).getMimeType();
        return mimeType != null && mimeType.startsWith("image/") && !mimeType.contains("+");
    }

    @Override
    public View createCell(ViewGroup parent, boolean mine) {
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        image.setOnClickListener(this);
        return image;
    }

    @Override
    public void bindCell(View cell, Message message, boolean mine, MessageStyle style) {
        MessagePart part = message.getMessageParts().get(0);
        ((ImageView) cell).setImageBitmap(decodeImage(part.getData(), maxSide));
        cell.setTag(new PartId(part.getId()));
    }
}
