/*
 * Downloads a PDF from a URL into a named subdirectory of a storage root chosen by a subclass,
 * then passes the local file to the subclass's getPdf. create follows a fixed sequence: resolve
 * the output file, reuse it if it exists, otherwise stream the URL into it. get picks the
 * external-cache subclass when external storage is mounted and the internal one otherwise.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.os.Environment;

import com.sydato.android.util.Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * A PdfCreator that creates its Pdf by downloading a file.
 */
public abstract class PdfDownloader extends PdfCreator {
    private final String url;
    /**
     * Name of the subdirectory under the root output directory; GetBundlePdf passes the product
     * identifier here.
     */
    private final String outputDirectory;
    private final Context context;

    @Override
    public final Pdf create() {
        File file = getOutputFile();
        // An existing file is reused without contacting the URL again.
        if (file.exists()) {
            return getPdf(file);
        }
        // The input stream is opened before the output file, so an unreachable URL throws before
        // an empty file is created.
        InputStream input = getInputStream();
        OutputStream output = getOutputStream(file);
        // If copy throws, the streams are closed and the partial file is deleted, so the
        // existence check above does not return it on later calls.
        boolean copied = false;
        try {
            copy(input, output);
            copied = true;
        } finally {
            closeQuietly(input, output);
            if (!copied) {
                file.delete();
            }
        }
        return getPdf(file);
    }

    /**
     * Throws a plain RuntimeException, not PdfDownloadException, when the root is null or the
     * subdirectory cannot be made. GetBundlePdf therefore does not turn these failures into a null
     * result.
     */
    protected File getOutputFile() {
        File directory = getRootOutputDirectory();
        if (directory == null) {
            throw new RuntimeException("Could not create cache directory.");
        }
        File downloadDirectory = new File(directory, outputDirectory);
        if (!downloadDirectory.exists()) {
            if (!downloadDirectory.mkdirs()) {
                throw new RuntimeException("Could not create output directory.");
            }
        }
        String filename = Util.guessFileName(getUrl(), MIME_TYPE);
        return new File(downloadDirectory, filename);
    }

    /**
     * Only I/O failures become PdfDownloadException. A malformed URL is wrapped in a plain
     * RuntimeException.
     */
    protected InputStream getInputStream() {
        try {
            return new URL(getUrl()).openStream();
        } catch (MalformedURLException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new PdfDownloadException("Download Error: " + ex.getMessage());
        }
    }

    /**
     * @param output The file to which data should be written
     * @return An OutputStream for saving data.
     */
    protected OutputStream getOutputStream(File output) {
        try {
            return new FileOutputStream(output);
        } catch (FileNotFoundException ex) {
            throw new RuntimeException("Could not open output stream. Output directory not created?");
        }
    }

    protected abstract Pdf getPdf(File file);
    protected abstract File getRootOutputDirectory();

    public Context getContext() {
        return context;
    }

    protected String getUrl() {
        return url;
    }

    protected PdfDownloader(String url, String directoryName, Context context) {
        this.url = url;
        this.outputDirectory = directoryName;
        this.context = context;
    }

    public static PdfDownloader get(String url, String directoryName, Context context) {
        return isExternalStorageWritable()
                ? new PdfDownloaderExternal(url, directoryName, context)
                : new PdfDownloaderInternal(url, directoryName, context);
    }

    /**
     * Copies until end of stream. Failures are rethrown as PdfDownloadException so callers see one
     * download error type.
     */
    private static void copy(InputStream input, OutputStream output) {
        try {
            IOUtils.copyLarge(input, output);
        } catch (IOException ex) {
            throw new PdfDownloadException("Download error: " + ex.getMessage());
        }
    }

    /**
     * Closes each stream in turn and ignores close errors, so a failing close neither hides a copy
     * exception nor skips the other stream.
     */
    private static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            IOUtils.closeQuietly(c);
        }
    }

    private static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
