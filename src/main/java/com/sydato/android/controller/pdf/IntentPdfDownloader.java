/*
 * Links downloading and opening: once PdfDownloader has a local file, getPdf asks the subclass for
 * a viewing Intent for that file and wraps the Intent, with the context, in an IntentPdf.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * A PdfDownloader whose downloaded file is opened through an Intent.
 */
public abstract class IntentPdfDownloader extends PdfDownloader {

    protected abstract Intent getIntent(File downloaded);

    @Override
    protected Pdf getPdf(File downloaded) {
        return new IntentPdf(getIntent(downloaded), getContext());
    }

    protected IntentPdfDownloader(String url, String directoryName, Context context) {
        super(url, directoryName, context);
    }

}
