/*
 * Opens a PDF by starting a prepared intent from the stored context. The platform's
 * ActivityNotFoundException becomes a checked PdfOpenException.
 */
package com.sydato.android.controller.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * A PDF shown by the viewer app that the intent reaches.
 */
public class IntentPdf implements Pdf {
    private final Intent intent;
    private final Context context;

    public IntentPdf(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void open() throws PdfOpenException {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The message names the intent's data uri, and the platform exception is kept as the
            // cause.
            throw new PdfOpenException("No app can open " + intent.getData(), e);
        }
    }
}
