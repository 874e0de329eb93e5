/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: makes and fills the view ("cell") that shows one kind of message in AtlasMessagesAdapter.
 * The adapter asks its factories in order and uses the first that can bind a message.
 */
package com.layer.atlas.messagetypes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.nio.charset.Charset;

public abstract class AtlasCellFactory {
    protected static final Charset UTF8 = Charset.forName("UTF-8");

    public abstract boolean isBindable(Message message);

    /** A new, empty cell; mine tells whether it shows the user's own messages. */
    public abstract View createCell(ViewGroup parent, boolean mine);

    public abstract void bindCell(View cell, Message message, boolean mine, MessageStyle style);

    /** Told when the list starts or stops scrolling; the cells here load nothing, so they ignore it. */
    public void onScrollStateChanged(int newState) {
    }

    protected static String text(MessagePart part) {
        return new String(part.getData(), UTF8);
    }

    /** Rounded bubble in the style's colour for the sender, with its text colour, size and typeface. */
    protected static void styleBubble(View view, boolean mine, MessageStyle style) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(style.getBubbleColor(mine));
        bubble.setCornerRadius(12 * density);
        view.setBackground(bubble);
        int padding = Math.round(8 * density);
        view.setPadding(padding, padding, padding, padding);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(style.getTextColor(mine));
            if (style.getTextSize(mine) > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize(mine));
            if (style.getTextTypeface(mine) != null) textView.setTypeface(style.getTextTypeface(mine));
        }
    }

    /** The image in data, scaled down by powers of two until no side is over maxSide pixels. */
    protected static Bitmap decodeImage(byte[] data, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
