/*
 * Decodes an image file at a given sample size after checking its dimensions. The constructor
 * reads only the file's bounds and computes the sampled size plus proportional padding.
 * isValidTextureSize compares that padded size against the device texture limit. decode rereads
 * the bounds, rejects images whose estimated size is too large, then decodes the pixels.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class BitmapDecoder {

    private static final int MAX_TEXTURE = 2048;

    private final String path;
    private final int sampleSize;
    private final Bounds padding;
    private final Bounds outBounds;

    public BitmapDecoder(String path, int sampleSize, float padScale) {
        this.path = path;
        this.sampleSize = sampleSize;

        Bounds sampledBounds = getSampledSize(path, sampleSize);
        this.padding = getPadding(padScale, sampledBounds);
        // For example, a 4000x3000 file with sample 2 and padScale 0.1 gives 2000x1500, padding of
        // 200x150 and outBounds of 2200x1650, which fails the fallback 2048 limit.
        this.outBounds = sampledBounds.expandBy(padding);
    }

    private static Bounds getSampledSize(String path, int sampleSize) {
        return applySampleSize(getOriginalBounds(path), sampleSize);
    }

    private static Bounds applySampleSize(Bounds bounds, int sampleSize) {
        // Integer division truncates the result. A sampleSize of zero throws ArithmeticException
        // here, during construction.
        int sw = bounds.w / sampleSize;
        int sh = bounds.h / sampleSize;
        return bounds.set(sw, sh);
    }

    private static Bounds getOriginalBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Bounds(options.outWidth, options.outHeight);
    }

    private static Bounds getPadding(float scale, Bounds sample) {
        int pw = (int) (sample.w * scale);
        int ph = (int) (sample.h * scale);
        return  new Bounds(pw, ph);
    }

    public boolean isValidTextureSize(Context context) {
        int maxTexture = Util.getMaxTextureSize(context);
        if (maxTexture == 0) { maxTexture = MAX_TEXTURE; }
        // The comparison is strict, so a dimension exactly equal to the limit is rejected.
        return outBounds.w < maxTexture && outBounds.h < maxTexture;
    }

    public Bitmap decode() throws FileNotFoundException, BitmapTooLargeException {
        Bounds originalBounds = getOriginalBounds(path);
        // Estimates 4 bytes per pixel divided by the sample size, e.g. 10000x10000 at sample 2
        // gives 200,000,000 and is rejected. The product is computed in long.
        boolean isInvalidBitmapSize = (long) originalBounds.w * originalBounds.h * 4 / sampleSize > 100_000_000;
        if (isInvalidBitmapSize) {
            throw new BitmapTooLargeException();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // A FileNotFoundException is raised here, before the try, so in that case there is no
        // stream to close.
        InputStream inputStream = new BufferedInputStream(new FileInputStream(path));
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private static class Bounds {
        public int w;
        public int h;

        private Bounds(int w, int h) {
            this.w = w;
            this.h = h;
        }

        /**
         * Bounds are changed in place and this is returned for chaining. Each instance is created
         * fresh per call, so the mutation never reaches another caller's bounds.
         */
        private Bounds expandBy(Bounds b) {
            this.w += b.w;
            this.h += b.h;
            return this;
        }

        private Bounds set(int w, int h) {
            this.w = w;
            this.h = h;
            return this;
        }
    }


    /**
     * It is unchecked, so the compiler does not force callers of decode to handle it despite the
     * throws clause.
     */
    public static class BitmapTooLargeException extends RuntimeException {}

}
