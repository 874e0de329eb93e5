/*
 * Overrides GuideBundle's file accessors so callers get placeholders instead of content: an empty
 * input stream, and the result of decoding zero bytes as a bitmap.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Always returns invalid values
 */
public class InvalidGuideBundle extends GuideBundle {

    /**
     * BitmapFactory.decodeByteArray returns null when the data cannot be decoded, as with zero
     * bytes.
     */
    private static final Bitmap INVALID_BITMAP = BitmapFactory.decodeByteArray(new byte[0], 0, 0);
    /**
     * read() always returns -1, so every reader sees end of stream at once. This single instance
     * is shared by all invalid bundles.
     */
    private static final InputStream INVALID_INPUT_STREAM = new InputStream() {
        @Override
        public int read() throws IOException {
            return -1;
        }
    };

    public InvalidGuideBundle(String rootPath, Context context) {
        super(rootPath, context);
    }

    @Override
    public InputStream getInputStream(String fileName) {
        return INVALID_INPUT_STREAM;
    }

    @Override
    public Bitmap getBitmap(String fileName) {
        return INVALID_BITMAP;
    }

    @Override
    public Bitmap getResolutionScaledBitmap(String fileName) {
        return INVALID_BITMAP;
    }
}
