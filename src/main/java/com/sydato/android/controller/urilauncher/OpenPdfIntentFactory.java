/*
 * Ties the pdf module to OpenPdfActivity and names the extra key, productIdentifier, that its
 * parent factory asks for.
 */
package com.sydato.android.controller.urilauncher;

import com.sydato.android.controller.pdf.OpenPdfActivity;

/**
 * The "pdf" module: OpenPdfActivity with the guide's product identifier; the file to open comes
 * from the URI's "file" parameter.
 */
public class OpenPdfIntentFactory extends ProductIdentifierIntentFactory {

    public OpenPdfIntentFactory() {
        super(OpenPdfActivity.class);
    }

    @Override
    protected String getProductIdentifierKey() {
        return "productIdentifier";
    }
}
