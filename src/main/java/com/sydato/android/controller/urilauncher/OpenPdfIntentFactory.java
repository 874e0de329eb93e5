package com.sydato.android.controller.urilauncher;

import com.sydato.android.controller.pdf.OpenPdfActivity;

/**
 * Opens a guide's PDF (the link's "file" parameter) in OpenPdfActivity, with the guide's product
 * identifier.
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
