/*
 * Turns a bundle file path into a Pdf by encoding the path as a PdfProvider content URI and
 * wrapping a viewing Intent for that URI in an IntentPdf.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the PDF at path through the PdfProvider content URI.
 */
public class PdfInternalFileOpener extends PdfCreator {
    private final String path;
    private final Context context;

    public PdfInternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        String uri = PdfProvider.constructUri(new File(path),context);
        Intent i = getIntent(uri);
        return new IntentPdf(i, context);
    }

    private Intent getIntent(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), MIME_TYPE);
        // The read grant lets the viewing app open the URI through PdfProvider without having its
        // own access to the file.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return i;
    }

}
