/*
 * Task that prepares a bundle PDF for a listener. The constructor picks a PdfCreator from the
 * filename, and execute runs its create. onPostExecute then passes the result, or a failure, to
 * the listener if one is set.
 */
package com.sydato.android.controller.pdf;

import android.content.Context;

import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.util.Util;

public class GetBundlePdf extends Task<Pdf>{
    private PdfCreator creator;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public GetBundlePdf(String productIdentifier, String filename, Context context){
        creator = getCreator(productIdentifier,filename,context);
    }

    @Override
    protected Pdf execute() throws Cancelled {
        try {
            // A PdfDownloadException becomes a null result. Other runtime exceptions from create
            // are not caught here.
            return creator.create();
        } catch (PdfDownloadException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute() {
        if (hasListener()) {
            if (hasResult()) {
                listener.onPdfPrepared(getResult());
            } else {
                listener.onPdfPreparationFailed();
            }
        }
    }

    /**
     * A URL filename is downloaded into a directory named after productIdentifier. Any other
     * filename is a file inside the bundle, read from external or internal storage as GuideBundle
     * reports.
     */
    private PdfCreator getCreator(String productIdentifier, String filename, Context context) {
        if (Util.isUrl(filename)) {
            return PdfCreator.fromUrl(filename, productIdentifier, context);
        }
        String path = getBundlePdfPath(productIdentifier, filename, context);
        if (GuideBundle.isGuidesSavedToSDCard(context)) {
            return PdfCreator.fromExternalFile(path, context);
        }
        return PdfCreator.fromInternalFile(path, context);
    }

    private boolean hasListener() {
        return listener != null;
    }

    private static String getBundlePdfPath(String productIdentifier, String filename, Context context) {
        String bundleRootPath = GuideBundle.getGuideBundleRootPath(productIdentifier, context);
        // No separator is inserted, so for example root /r/p/ and a.pdf give /r/p/a.pdf.
        return bundleRootPath + filename;
    }

    public interface Listener {
        void onPdfPrepared(Pdf pdf);
        void onPdfPreparationFailed();
    }
}
