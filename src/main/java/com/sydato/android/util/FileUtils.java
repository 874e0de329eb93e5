/*
 * Creates temp files in a cache directory and maps a picked uri back to a readable local file;
 * both temp helpers share getTempDirectory, so all temp files land in one directory.
 */
package com.sydato.android.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/** Temp files for picked and cropped photos, and the file behind a picked uri. */
public class FileUtils {

    public static File createTempImage(Context context) throws IOException {
        // Random characters go between prefix and suffix, so each call gives a new, empty file.
        return File.createTempFile("IMG_", ".jpg", getTempDirectory(context));
    }

    public static File createTempFile(Context context) throws IOException {
        return File.createTempFile("tmp_", null, getTempDirectory(context));
    }

    private static File getTempDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir gives null when shared storage is unavailable, so the internal cache
        // takes over.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * The local file a uri names: a file uri's path, or the data column of a media content uri.
     * Null when the uri names no readable local file.
     */
    public static File getFile(Context context, Uri uri) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                path = null;
            }
        }
        if (path == null) return null;
        File file = new File(path);
        return file.canRead() ? file : null;
    }
}
