/*
 * Starts a chooser that offers the gallery's image picker and, when an output file is given, a
 * camera capture that writes into that file. It then turns the activity result into one Listener
 * call. pickPhoto stores the context and outFile that handleActivityResult reads later, so the
 * host activity must pass its onActivityResult to the same instance, or restore outFile through
 * setOutFile. A uri in the result data wins over the camera file, and every other outcome ends in
 * onFailed.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Lets the user pick a photo from the gallery or take one with the camera (request code 10), and
 * hands the result to its Listener: the picked uri, or the camera's output file as a uri.
 */
public class PhotoPicker {

    /**
     * Requests from pickPhoto carry this code, and handleActivityResult ignores every other one.
     */
    public static final int REQUEST_CODE = 10;
    /**
     * Authority given to FileProvider to turn the camera's output file into a content uri.
     */
    static final String FILE_PROVIDER_AUTHORITY = "com.sydato.apps.speakeasy3.android.provider";

    private Listener listener;
    private Context context;
    /**
     * The camera's target file, read again in handleActivityResult, so it has to outlive the round
     * trip to the other app.
     */
    private File outFile;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOutFile(File outFile) {
        this.outFile = outFile;
    }

    /**
     * Opens a chooser of the gallery and the camera; the camera writes into outFile.
     */
    public void pickPhoto(Activity activity, File outFile) {
        this.context = activity;
        this.outFile = outFile;

        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        // The chooser's main target is the gallery; a null title leaves the system default.
        Intent chooser = Intent.createChooser(gallery, null);

        // Without an output file the camera is left out and only the gallery is offered.
        if (outFile != null) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(activity, outFile));
            // The grant flags let the camera app write through a content uri it has no permission
            // of its own for.
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }

        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    /**
     * False for another request code. A result without data is the camera's: its output file, when
     * the camera wrote one.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // The code is still reported as handled, so the caller stops looking, though no one is
        // told the outcome.
        if (listener == null) {
            return true;
        }

        if (resultCode != Activity.RESULT_OK) {
            listener.onFailed();
        } else if (data != null && data.getData() != null) {
            listener.onPhotoPicked(data.getData());
        } else if (outFile != null && outFile.length() > 0) {
            // This hands over a plain file uri, not the FileProvider uri that was given to the
            // camera.
            listener.onPhotoPicked(Uri.fromFile(outFile));
        } else {
            listener.onFailed();
        }
        return true;
    }

    static Uri uriForFile(Context context, File file) {
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the provider shares.
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            // not under a shared path
            return Uri.fromFile(file);
        }
    }

    public interface Listener {
        void onPhotoPicked(File file);

        void onPhotoPicked(Uri uri);

        void onFailed();
    }
}
