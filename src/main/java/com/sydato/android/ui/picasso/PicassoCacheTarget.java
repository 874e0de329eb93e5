/*
 * Writes each bitmap Picasso delivers to a PNG file in the app's cache directory under one fixed
 * name, then reports the bitmap and the file to an optional listener. A load hands the bitmap to a
 * CacheImage task: its execute writes the file and its onPostExecute forwards the result. Load
 * failures and placeholders are ignored, so the listener hears nothing in those cases, and every
 * load through one instance overwrites the same file.
 */
package com.sydato.android.ui.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.sydato.android.network.Task;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoCacheTarget implements Target {
    private final Context context;
    private final String filename;
    private PicassoCacheListener picassoCacheListener;

    public PicassoCacheTarget(
            Context context,
            String filename,
            PicassoCacheListener picassoCacheListener
    ) {
        // Keeping the application context means a long-running load does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.filename = filename;
        this.picassoCacheListener = picassoCacheListener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        new CacheImage(bitmap).queue();
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    /**
     * Task that does the write; it reads the enclosing target's context, filename and listener.
     */
    private class CacheImage extends Task<File> {

        private final Bitmap bitmap;

        private CacheImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected File execute() throws Cancelled {
            File file = null;

            try {
                // The File is assigned before the stream is opened, so if opening or writing
                // throws, the non-null path is still returned and reaches the listener.
                file = new File(context.getCacheDir(), filename);
                FileOutputStream stream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 75 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
                stream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            return file;
        }

        @Override
        protected void onPostExecute() {
            super.onPostExecute();

            // Forwards the original bitmap together with the task's result to the listener.
            postFinished(bitmap, getResult());
        }

        private void postFinished(final Bitmap bitmap, final File imageUri) {

            // The listener may be null; the file is then written but nobody is told.
            if (picassoCacheListener != null) {
                picassoCacheListener.onFinished(bitmap, imageUri);
            }
        }
    }

    public interface PicassoCacheListener {
        /**
         * Called after the bitmap has been written to the cache directory
         *
         * @param bitmap the loaded bitmap
         * @param file the cache file
         */
        void onFinished(final Bitmap bitmap, final File file);
    }
}
