/*
 * Builds circular placeholder avatars: a colored disc with an outline and the uppercased first
 * character of a name, or a stock anonymous-avatar vector when the name is empty. The background
 * color is derived from the whole text by hashing, and the letter color is chosen as light or dark
 * from that background's luminance. The same text therefore yields the same colors.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.sydato.android.R;

public class AvatarPlaceholderDrawer {

    private static final float TEXT_SIZE_TO_DIAMETER_RATIO = 0.45f;

    public static Drawable createAvatar(Context context, String text, boolean isLarge) {
        if (TextUtils.isEmpty(text)) {
            return DrawableUtil.createVectorDrawable(context, R.drawable.ic_anon_avatar);
        }
        int size = context.getResources().getDimensionPixelSize(
                isLarge ? R.dimen.avatar_large : R.dimen.avatar_small);
        int backgroundColor = getBackgroundColor(text);
        return createAvatar(context, getFirstCharacter(text), size, getTextColor(context, backgroundColor), backgroundColor);
    }

    public static Drawable createAvatar(Context context, String text, int size, int textColor, int backgroundColor) {

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        float center = size / 2f;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawCircle(center, center, center, backgroundPaint);

        // The outline is a translucent black stroke over the same circle. Because a stroke is
        // centered on its path, the outer half falls outside the bitmap and is clipped.
        backgroundPaint.setColor(0x1A000000);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.base_keyline_width));
        canvas.drawCircle(center, center, center, backgroundPaint);

        //text
        if (!TextUtils.isEmpty(text)) {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(size * TEXT_SIZE_TO_DIAMETER_RATIO);
            textPaint.setStyle(Paint.Style.FILL);

            int x = size / 2;
            // ascent is negative and descent positive, so subtracting their average from the
            // center puts the baseline where the glyph box is vertically centered.
            int y = (int) (size / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));

            if (!TextUtils.isEmpty(text)) {
                canvas.drawText(text, x, y, textPaint);
            }
        }

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * text must be non-empty, since substring(0, 1) throws on an empty string; the public
     * createAvatar checks this before calling. Uppercasing uses the default locale.
     */
    public static String getFirstCharacter(String text) {
        return text.substring(0, 1).toUpperCase();
    }


    public static int getBackgroundColor(String text) {
        if (text == null)
            return 0xFFFFFFFF;

        // Compute a hash code from the string value.
        int hash = 0;
        for (int i = 0; i < text.length(); i++) {
            // hash << 5 minus hash is 31 times hash, so this is the usual 31-multiplier string
            // hash, with int overflow wrapping around.
            hash = text.charAt(i) + (hash << 5) - hash;
        }

        StringBuilder colorBuilder = new StringBuilder("#");

        for (int i = 0; i < 3; i++) {
            // Byte i of the hash becomes the i-th hex pair, so the lowest byte lands in red.
            // Prefixing "00" and keeping the last two digits zero-pads each pair. For "A" the hash
            // is 65 (0x41), which gives "#410000", an opaque dark red.
            String hexValue = "00" + Integer.toHexString((hash >> (i * 8)) & 0xFF);
            colorBuilder.append(hexValue.substring(hexValue.length() - 2, hexValue.length()));
        }

        String color = colorBuilder.toString();

        return Color.parseColor(color);
    }

    public static int getTextColor(Context context, int bgColor) {
        // Calculate the perceived luminance in the range of 0..255
        float luminance = (Color.red(bgColor) * 299f
                            + Color.green(bgColor) * 587f
                            + Color.blue(bgColor) * 114f) / 1000f;

        // A luminance above 160 counts as a light background and gets the dark text color. For
        // #410000 the luminance is 65 * 299 / 1000, about 19.4, so the light color is used.
        int colorId = luminance > 160
                ? R.color.avatar_color_dark
                : R.color.avatar_color_light;

        return ContextCompat.getColor(context, colorId);
    }
}
