/*
 * Gives callers a guide bundle, either one already on disk or one built from a zip stream or from
 * a zip in the app assets. A zip is copied into a temporary file inside the bundle's root
 * directory, where each write posts a GuideSaveProgress event with the running byte count. The zip
 * is then extracted by Zip.unzip and deleted. Any result whose root directory is missing is
 * replaced by a new InvalidGuideBundle, and callers tell the two apart with instanceof.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.util.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CountingOutputStream;

public class GuideBundleFactory {

    public static GuideBundle getExistingOrCreateFromAssets(String productIdentifier, Context context) {
        GuideBundle guideBundle = get(productIdentifier, context);
        // A guide missing from disk is rebuilt from the zip bundled in the assets.
        return guideBundle instanceof InvalidGuideBundle ? createFromAssets(productIdentifier, context) : guideBundle;
    }

    public static GuideBundle get(String productIdentifier, Context context) {
        GuideBundle guideBundle = GuideBundle.get(productIdentifier, context);
        // A new InvalidGuideBundle is made on each call; it is not cached the way valid bundles
        // are.
        return !guideBundle.exists() ? new InvalidGuideBundle(productIdentifier, context) : guideBundle;
    }

    public static GuideBundle createFromZipFile(InputStream inputStream, String productIdentifier, Context context) {
        GuideBundle guideBundle;
        try {
            final File guideBundleZip = saveGuideBundleZip(productIdentifier, inputStream, context);
            if (guideBundleZip == null) {
                guideBundle = new InvalidGuideBundle(productIdentifier, context);
            } else {
                Zip.unzip(guideBundleZip.getAbsolutePath());
                guideBundleZip.delete();
                final File guideBundleRoot = guideBundleZip.getParentFile();
                // If the root is still empty after the temporary zip is deleted, the root is
                // removed so the guide does not count as existing.
                final String[] extracted = guideBundleRoot.list();
                if (extracted == null || extracted.length == 0) {
                    guideBundleRoot.delete();
                }
                // Existence is checked again, so an archive that extracted nothing still gives an
                // InvalidGuideBundle.
                GuideBundle newBundle = get(productIdentifier, context);
                guideBundle = !newBundle.exists() ? new InvalidGuideBundle(productIdentifier, context) : newBundle;
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // deleteQuietly does not throw, so removing a partial download cannot hide the first
            // failure.
            FileUtils.deleteQuietly(new File(GuideBundle.getGuideBundleRootPath(productIdentifier, context)));
            guideBundle = new InvalidGuideBundle(productIdentifier, context);
        }
        return guideBundle;
    }

    public static GuideBundle createFromAssets(String productIdentifier, Context context) {
        GuideBundle guideBundle;
        InputStream inputStream = null;
        try {
            // The asset name comes from the identifier, for example "guides/abc.zip" for "abc"; a
            // missing asset throws IOException and gives an InvalidGuideBundle.
            inputStream = context.getAssets().open(String.format("guides/%s.zip", productIdentifier));
            guideBundle = createFromZipFile(inputStream, productIdentifier, context);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            guideBundle = new InvalidGuideBundle(productIdentifier, context);
        } finally {
            try {
                // Errors while closing are ignored; the result has already been decided.
                inputStream.close();
            } catch (Exception e) {
                // ignore
            }
        }
        return guideBundle;
    }

    private static File saveGuideBundleZip(String productIdentifier, InputStream inputStream, Context context) throws IOException {
        final String guideBundlePath = GuideBundle.getGuideBundleRootPath(productIdentifier, context);
        final File guideBundleRoot = new File(guideBundlePath);
        // mkdirs also creates the parent "guides" directory; createTempFile then picks a unique
        // "bundle…zip" name inside the root.
        guideBundleRoot.mkdirs();
        final File guideBundleZip = File.createTempFile("bundle", ".zip", guideBundleRoot);
        FileOutputStream out = new FileOutputStream(guideBundleZip);
        try {
            // Copies in buffered writes, each passing through DownloadOut, which posts the
            // progress.
            IOUtils.copyLarge(inputStream, new DownloadOut(productIdentifier, out));
        } finally {
            out.close();
        }
        return guideBundleZip;
    }

    private static void notifyProgressUpdated(int bytesDownloaded, String productIdentifier) {
        new GuideSaveProgress(productIdentifier, bytesDownloaded).post();
    }

    /**
     * Keeps a running total of the bytes written and posts a progress event after every write, so
     * the number of events grows with the number of writes.
     */
    private static class DownloadOut extends CountingOutputStream {

        private int bytesDownloaded = 0;
        private final String productIdentifier;

        public DownloadOut(String productIdentifier, OutputStream out) {
            super(out);
            this.productIdentifier = productIdentifier;
        }

        @Override
        protected void afterWrite(int n) throws IOException {
            super.afterWrite(n);
            // The total is cumulative, so each event carries the bytes written so far and not this
            // write's size.
            bytesDownloaded += n;
            notifyProgressUpdated(bytesDownloaded, productIdentifier);
        }
    }
}
