/*
 * Reads and writes whole files as byte arrays through Commons IO, and resolves named directories
 * under the app's private files directory.
 */
package com.sydato.android.util;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static byte[] read(File file) throws IOException {
        return FileUtils.readFileToByteArray(file);
    }

    public static void write(File file, byte[] data) throws IOException {
        FileUtils.writeByteArrayToFile(file, data);
    }

    /** The path of a directory under the app's private files, created if missing. */
    public static String getAppDataPath(Context context, String directory) {
        File dir = new File(context.getFilesDir(), directory);
        // mkdirs does nothing when the directory already exists, so repeated calls return the same
        // path.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
