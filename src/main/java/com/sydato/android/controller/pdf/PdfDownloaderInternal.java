package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.net.URISyntaxException;

/**
 * A PdfDownloader that downloads the pdf to the app's internal cache directory.
 *
 * This is used when external storage is not writable.
 */
public class PdfDownloaderInternal extends IntentPdfDownloader {

    /**
     * Builds an intent from the PdfProvider URI, with dots in the path encoded.
     */
    @Override
    protected Intent getIntent(File downloaded) {
        // The string is parsed as an intent URI, so a syntax error surfaces as an unchecked
        // exception.
        String notSoSimpleUri = PdfProvider.constructUri(downloaded,getContext());
        Intent open = parseIntent(notSoSimpleUri);
        open.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return open;
    }

    @Override
    protected File getRootOutputDirectory() {
        // App-private cache that only this app can read, so access goes through PdfProvider.
        return getContext().getCacheDir();
    }

    protected PdfDownloaderInternal(String url, String directoryName, Context context) {
        super(url, directoryName, context);
    }

    private Intent parseIntent(String url) {
        try {
            return Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

}
