/*
 * Shows one image and closes on tap. The "image_uri" extra is loaded with Picasso unless
 * "use_messaging_picasso" is set. In that case messagePartBitmap walks every conversation and
 * message of the messaging client, finds the part whose id equals the URI and decodes its bytes
 * directly into the view.
 */
package com.sydato.android.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;
import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.feature.messaging.util.MessagingHelper;

/**
 * One picture full screen: the "image_uri" extra, either an ordinary image address or, with
 * "use_messaging_picasso", the id of an image part of a chat message (read from the messaging
 * client). Tapping it closes the screen.
 */
public class ImagePreviewActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageView image = (ImageView) findViewById(R.id.previewImage);
        image.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });

        Uri uri = getIntent().getParcelableExtra("image_uri");
        // Without a URI the screen stays blank but can still be tapped away.
        if (uri == null) {
            return;
        }
        if (getIntent().getBooleanExtra("use_messaging_picasso", false)) {
            Bitmap bitmap = messagePartBitmap(new MessagingHelper(this).getLayerClient(), uri);
            // A part that is not found or cannot be decoded leaves the view empty rather than
            // failing.
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        } else {
            Picasso.with(this).load(uri).into(image);
        }
    }

    /**
     * A linear search over all conversations, messages and parts; the first part with a matching
     * id and non-null data wins. It returns null when the client is missing or not authenticated,
     * when nothing matches, or when BitmapFactory cannot decode the bytes.
     */
    static Bitmap messagePartBitmap(LayerClient client, Uri partId) {
        if (client == null || !client.isAuthenticated()) {
            return null;
        }
        for (Conversation conversation : client.getConversations()) {
            for (Message message : client.getMessages(conversation)) {
                for (MessagePart part : message.getMessageParts()) {
                    if (partId.equals(part.getId()) && part.getData() != null) {
                        return BitmapFactory.decodeByteArray(part.getData(), 0, part.getData().length);
                    }
                }
            }
        }
        return null;
    }
}
