/*
 * Checked, unlike PdfDownloadException, so every caller of Pdf.open must handle it.
 */
package com.sydato.android.controller.pdf;

/**
 * The PDF exists but nothing on the device can show it.
 */
public class PdfOpenException extends Exception {

    public PdfOpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
