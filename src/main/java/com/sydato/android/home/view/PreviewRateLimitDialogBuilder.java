/*
 * Builds the alert dialog in the constructor, with the preview guidelines title, message and an OK
 * button; show then displays it.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Builds a dialog showing the preview guidelines.
 */
public class PreviewRateLimitDialogBuilder {

    /**
     * Called after the OK button dismisses the dialog; no other way of closing the dialog calls
     * it.
     */
    public interface Listener {
        void onDialogClosed();
    }

    private AlertDialog dialog;

    public PreviewRateLimitDialogBuilder(Context context) {
        // With no listener, OK only dismisses the dialog.
        this(context, null);
    }

    public PreviewRateLimitDialogBuilder(Context context, final Listener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.PREVIEW_GUIDELINES_TITLE)
                .setMessage(R.string.PREVIEW_GUIDELINES_MESSAGE)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (listener != null) {
                            listener.onDialogClosed();
                        }
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
