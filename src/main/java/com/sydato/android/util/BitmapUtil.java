/*
 * Decodes, scales and writes bitmaps. Floor plans are decoded twice: a bounds-only pass reads the
 * size, sampleSize doubles the sample until both sides fit the texture limit, and a second pass
 * decodes at that sample. Other images are decoded whole, scaled with createAspectSafeScaledBitmap
 * to fit a box and written as JPEG, and both bitmaps are recycled afterwards.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** A texture side every device supports. */
    private static final int MAX_TEXTURE = 2048;

    /**
     * Decodes a floor plan with at least the given sample size, doubling it until both sides fit
     * a 2048 px texture. Null when the file does not decode.
     */
    public static Bitmap scaleFloorPlan(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions into options, so no pixels are allocated for this pass.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file is missing or is not an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;

        // A sample below 1 is raised to 1. For a 5000 x 3000 plan with sample 1: 5000 > 2048 gives
        // 2, 2500 > 2048 gives 4, and 1250 x 750 fits, so 4 is used.
        int sample = sampleSize(options.outWidth, options.outHeight, MAX_TEXTURE, Math.max(1, sampleSize));
        // Fresh options so inJustDecodeBounds is off and the second pass decodes the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The sample size, doubled from the given one until both sides fit within maxSide. */
    public static int sampleSize(int width, int height, int maxSide, int sample) {
        // Integer division, so a side of 4097 with sample 2 gives 2048 and already counts as
        // fitting.
        while (width / sample > maxSide || height / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    /** Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. */
    public static Bitmap createAspectSafeScaledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio keeps both sides inside the box: 4000 x 3000 into 1000 x 1000 gives
        // 0.25 and so 1000 x 750. A bitmap smaller than the box is scaled up by the same rule.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // At least 1 px, since createScaledBitmap rejects a zero width or height.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the bitmap as PNG; the file, or null when it could not be written. */
    public static File saveBitmapToPngFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes a copy of the image scaled to fit maxWidth x maxHeight into outFile (a new temp file
     * when that is null). The original file when it does not decode or the copy fails.
     */
    public static File scaleDownImageFile(Context context, File file, int maxWidth, int maxHeight, File outFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) return file;
        Bitmap scaled = createAspectSafeScaledBitmap(bitmap, maxWidth, maxHeight);
        try {
            File target = outFile != null ? outFile : FileUtils.createTempImage(context);
            try (FileOutputStream out = new FileOutputStream(target)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return target;
        } catch (IOException e) {
            return file;
        } finally {
            // createScaledBitmap can return the same bitmap when the size is unchanged, so that
            // bitmap is recycled only once.
            if (scaled != bitmap) scaled.recycle();
            bitmap.recycle();
        }
    }
}
