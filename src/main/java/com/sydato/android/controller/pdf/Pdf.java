/*
 * open either shows the document or throws PdfOpenException to the caller.
 */
package com.sydato.android.controller.pdf;

/**
 * A PDF ready to be shown.
 */
public interface Pdf {

    void open() throws PdfOpenException;
}
