/*
 * Turns a bundle file path into a Pdf without downloading anything: create builds the FileProvider
 * viewing Intent for that path and wraps it in an IntentPdf. The file's existence is not checked
 * here.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Opens the PDF at path through a FileProvider content URI.
 */
public class PdfExternalFileOpener extends PdfCreator {
    private final String path;
    private final Context context;

    public PdfExternalFileOpener(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    @Override
    public Pdf create() {
        File file = new File(path);
        Intent i = intentFromFileExternal(file, context);
        return new IntentPdf(i, context);
    }
}
