/*
 * Blurs cheaply by working on a shrunken copy: the source is scaled by scale, its pixels go
 * through three pairs of horizontal and vertical box blurs, and the result is scaled back up to
 * the target size. As Picasso's contract requires, the source and every intermediate bitmap are
 * recycled and only the new result is returned.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs an image for use behind a header: it is scaled down by scale,
 * box-blurred with the given radius (in px of the scaled image) and scaled back up to width x
 * height, or to its own size when none is given.
 */
public class BlurTransformation implements Transformation {

    private static final float DEFAULT_SCALE = 0.4f;
    private static final float DEFAULT_RADIUS = 25f;
    private static final int PASSES = 3;

    private final int width;
    private final int height;
    private final float scale;
    private final float radius;

    public BlurTransformation(Context context) {
        this(context, 0, 0);
    }

    public BlurTransformation(Context context, int width, int height) {
        this(context, width, height, DEFAULT_SCALE, DEFAULT_RADIUS);
    }

    public BlurTransformation(Context context, int width, int height, float scale, float radius) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A width or height of 0, as the shorter constructors pass, keeps the source's size.
        int outWidth = width > 0 ? width : source.getWidth();
        int outHeight = height > 0 ? height : source.getHeight();
        // With the default 0.4 a 1000 x 500 source is blurred at 400 x 200; neither side drops
        // below 1 px.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));

        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box blurs come close to a gaussian blur.
        int r = Math.max(1, Math.round(radius / PASSES));
        // The radius is split over the passes, so the default 25 gives 8 px per pass. buffer takes
        // the row blur so the column blur reads rows that are not being overwritten.
        int[] buffer = new int[w * h];
        // Each pass blurs rows from pixels into buffer and columns back into pixels, so pixels
        // holds the result after every pass.
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);

        Bitmap result = Bitmap.createScaledBitmap(blurred, outWidth, outHeight, true);
        if (small != source) small.recycle();
        if (blurred != result) blurred.recycle();
        // The result is always a bitmap made here, never the source, so the source can be recycled
        // as Picasso expects.
        source.recycle();
        return result;
    }

    /** Averages each channel over 2r+1 pixels along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there: with r
                // 8, pixel 0 averages pixels 0 to 8, nine in all.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // Unsigned shift so alpha stays in 0..255 for opaque pixels, whose top bit is
                    // set.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                // Each average is truncated by integer division and the channels are packed back
                // in ARGB order at the same row or column position.
                out[horizontal ? line * w + i : i * w + line] =
                        ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public String key() {
        // Every parameter is in the key, so Picasso caches differently configured blurs
        // separately.
        return "blur(" + width + "x" + height + "," + scale + "," + radius + ")";
    }
}
