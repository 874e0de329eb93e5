package com.sydato.android.controller.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sydato.android.util.ApiLevel;

import java.io.File;

/**
 * Downloads into the external cache and opens the file through the FileProvider URI.
 */
public class PdfDownloaderExternal extends IntentPdfDownloader {
    @Override
    protected Intent getIntent(File downloaded) {
        return intentFromFileExternal(downloaded, getContext());
    }

    @Override
    protected File getRootOutputDirectory() {
        return getExternalCacheDir(getContext());
    }

    public PdfDownloaderExternal(String url, String directoryName, Context context) {
        super(url, directoryName, context);
    }

    /**
     * This method is a modified version of Context.getExternalCacheDir()
     * that properly handles older platform versions.
     *
     * @param context The current context
     * @return The external cache dir
     */
    private static File getExternalCacheDir(Context context) {
        // Below API 8 the path is built by hand. Null is returned if the directory cannot be
        // created, which getOutputFile turns into an exception.
        if (ApiLevel.below(ApiLevel.FROYO)) {
            // Before API level 8 we need to construct the external cache dir ourselves
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            File out =  new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
            if(!out.exists() && !out.mkdirs()){
                return null;
            }
            return out;
        } else {
            // The platform call may also return null when storage is unavailable.
            return context.getExternalCacheDir();
        }
    }

}
