/*
 * Fills the rounded shape with the colour, then paints the image into the same shape, on a new
 * bitmap of the source's size.
 */
package com.sydato.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image's corners by radius px and lays it on a solid
 * colour, so transparent parts of an icon show that colour.
 */
public class RoundedColorTransformation implements Transformation {

    private final int radius;
    private final int color;

    public RoundedColorTransformation(int radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());

        Paint background = new Paint();
        background.setAntiAlias(true);
        background.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, background);

        Paint image = new Paint();
        image.setAntiAlias(true);
        image.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints source pixels at their own coordinates, so the image is neither scaled
        // nor moved, only clipped by the rounded shape.
        canvas.drawRoundRect(rect, radius, radius, image);

        // Picasso requires a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by key, so both fields go in; radius 8 with opaque white gives
        // rounded_color(8,-1).
        return "rounded_color(" + radius + "," + color + ")";
    }
}
