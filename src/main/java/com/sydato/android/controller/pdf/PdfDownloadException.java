/*
 * Unchecked, so download code can throw it without declaring it.
 */
package com.sydato.android.controller.pdf;

/**
 * The PDF could not be downloaded.
 */
public class PdfDownloadException extends RuntimeException {

    public PdfDownloadException(String message) {
        super(message);
    }
}
