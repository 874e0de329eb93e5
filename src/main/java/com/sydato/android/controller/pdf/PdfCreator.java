/*
 * Base type and factory for the ways a Pdf is produced: downloading from a URL, or opening a
 * bundle file through either the app's PdfProvider or a FileProvider. Subclasses implement create.
 * intentFromFileExternal is the shared builder for FileProvider viewing Intents.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public abstract class PdfCreator {
    protected static final String MIME_TYPE = "application/pdf";

    /**
     * @return A PdfCreator that downloads the PDF at url into directoryName.
     */
    public static PdfCreator fromUrl(String url, String directoryName, Context context) {
        return PdfDownloader.get(url, directoryName, context);
    }

    public static PdfCreator fromInternalFile(String path, Context context) {
        return new PdfInternalFileOpener(path, context);
    }

    public static PdfCreator fromExternalFile(String path, Context context) {
        return new PdfExternalFileOpener(path, context);
    }

    public abstract Pdf create();

    protected static Intent intentFromFileExternal(File file, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.sydato.apps.speakeasy3.android.provider", file);
        i.setDataAndType(uri, MIME_TYPE);
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return i;
    }
}
