/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: shows a three-part image message (the full image, an "image/...+preview" part and an
 * "application/json+imageSize" part with width and height) by its preview. The cell's tag is an
 * Info naming the parts; a tap calls onClick, which the app supplies. Images are decoded from the
 * part's bytes, so Picasso is not used.
 */
package com.layer.atlas.messagetypes.threepartimage;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public abstract class ThreePartImageCellFactory extends AtlasCellFactory implements View.OnClickListener {
    private final int maxSide;

    public ThreePartImageCellFactory(Context context, LayerClient layerClient, Picasso picasso) {
        maxSide = Math.round(240 * context.getResources().getDisplayMetrics().density);
    }

    public static class Info {
        public final Uri fullPartId;
        public final Uri previewPartId;
        public final int width;
        public final int height;

        public Info(Uri fullPartId, Uri previewPartId, int width, int height) {
            this.fullPartId = fullPartId;
            this.previewPartId = previewPartId;
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public boolean isBindable(Message message) {
        List<MessagePart> parts = message.getMessageParts();
        return parts.size() == 3
                && parts.get(0).getMimeType().startsWith("image/")
                && parts.get(1).getMimeType().startsWith("image/") && parts.get(1).getMimeType().endsWith("+preview")
                && "application/json+imageSize".equals(parts.get(2).getMimeType());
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
        List<MessagePart> parts = message.getMessageParts();
        int width = 0;
        int height = 0;
        try {
            JSONObject size = new JSONObject(text(parts.get(2)));
            width = size.optInt("width");
            height = size.optInt("height");
        } catch (JSONException e) {
            // Without a readable size the preview's own size is used.
        }
        ((ImageView) cell).setImageBitmap(decodeImage(parts.get(1).getData(), maxSide));
        cell.setTag(new Info(parts.get(0).getId(), parts.get(1).getId(), width, height));
    }
}
