/*
 * Extracts a zip archive next to itself. unzip reads the entries one at a time from a
 * ZipInputStream and resolves each name against the archive's parent directory. It refuses any
 * name whose canonical path lands outside that directory, then creates folders or copies the file
 * bytes. Files written before a failure stay on disk.
 */
package com.sydato.android.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Unpacks a zip archive, such as a downloaded guide bundle.
 */
public class Zip {

    /**
     * Extracts every entry of the archive at zipPath into the directory that holds the archive,
     * keeping the entries' folders. The archive itself is left in place.
     */
    public static void unzip(String zipPath) throws IOException {
        File targetDirectory = new File(zipPath).getParentFile();
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(targetDirectory, entry.getName());
                String targetPath = targetDirectory.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // Canonical paths resolve ".." and links, so an entry "../x" in dir/a.zip points
                // to the parent of dir and is refused. The added separator stops a sibling such as
                // "dir2/x" from passing as if it began with "dir".
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        IOUtils.copy(in, out);
                    } finally {
                        out.close();
                    }
                }
                in.closeEntry();
            }
        } finally {
            in.close();
        }
    }
}
