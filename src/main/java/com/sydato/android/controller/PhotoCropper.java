/*
 * cropAvatar records both files and starts the crop intent for a result. The host activity must
 * pass its onActivityResult to handleActivityResult, which uses the stored files to choose the
 * listener call. setOutFile can change the expected output before the result arrives. The listener
 * is read when the result comes in, so one set after the start still hears it.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/**
 * Crops a photo to a square avatar with the device's crop activity (request code 11), writing into
 * an output file, and tells its Listener the cropped file, or the uncropped one when cropping
 * failed or no crop activity is installed.
 */
public class PhotoCropper {

    public static final int REQUEST_CODE = 11;
    private static final String ACTION_CROP = "com.android.camera.action.CROP";
    /**
     * The pixel size of each side of the requested square, asked for with a 1:1 aspect.
     */
    private static final int AVATAR_SIZE = 400;

    private Listener listener;
    private File inFile;
    private File outFile;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOutFile(File outFile) {
        this.outFile = outFile;
    }

    public void cropAvatar(Activity activity, File inFile, File outFile) {
        this.inFile = inFile;
        this.outFile = outFile;

        Intent crop = new Intent(ACTION_CROP);
        // Files are turned into URIs by PhotoPicker.uriForFile. The read and write grants below
        // let the crop app read the input and write the output.
        crop.setDataAndType(PhotoPicker.uriForFile(activity, inFile), "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", AVATAR_SIZE);
        crop.putExtra("outputY", AVATAR_SIZE);
        // return-data false asks for the result in the output URI rather than as a bitmap in the
        // returned intent.
        crop.putExtra("return-data", false);
        // With no outFile, no EXTRA_OUTPUT is sent, and handleActivityResult then always reports a
        // failure.
        if (outFile != null) {
            crop.putExtra(MediaStore.EXTRA_OUTPUT, PhotoPicker.uriForFile(activity, outFile));
        }
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            activity.startActivityForResult(crop, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // The listener gets the original file, so the caller can use the photo uncropped.
            if (listener != null) listener.onPhotoCropFail(inFile);
        }
    }

    /**
     * False for another request code. The crop counts only when the output file was written.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (listener != null) {
            // A missing or empty file has length 0, so a crop app that returns OK but writes
            // nothing counts as a failure.
            if (resultCode == Activity.RESULT_OK && outFile != null && outFile.length() > 0) {
                listener.onPhotoCropped(outFile);
            } else {
                listener.onPhotoCropFail(inFile);
            }
        }
        // Returns true even with no listener, because the request code was this cropper's.
        return true;
    }

    public interface Listener {
        void onPhotoCropped(File file);

        void onPhotoCropFail(File file);
    }
}
