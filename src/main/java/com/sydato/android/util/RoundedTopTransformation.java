/*
 * Works on a new bitmap of the source's size, leaving the margin border transparent and recycling
 * the source as Picasso requires.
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
 * Picasso transformation for card thumbnails: the image, inset by margin px on every side, gets
 * its top corners rounded by radius px and keeps square bottom corners.
 */
public class RoundedTopTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedTopTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels to the same coordinates, so the margin crops the image's
        // edges rather than shrinking it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float right = source.getWidth() - margin;
        float bottom = source.getHeight() - margin;
        // A rounded rectangle for the top, and a plain one over its lower half squares the bottom
        // corners.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // For 100×80 px, margin 4, radius 10: the round rect spans 4,4 to 96,76 and the square one
        // 4,14 to 96,76, so only the top 10 px keep curved corners; min keeps a large radius from
        // flipping the rectangle.
        canvas.drawRect(new RectF(margin, Math.min(margin + radius, bottom), right, bottom), paint);

        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "rounded_top(" + radius + "," + margin + ")";
    }
}
