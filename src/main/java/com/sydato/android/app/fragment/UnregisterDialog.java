package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Asks before giving up a registered place in a limited session.
 */
public class UnregisterDialog {

    public interface Listener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    private final AlertDialog dialog;

    private UnregisterDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static UnregisterDialog create(Context context, final Listener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.UNREGISTER_DIALOG_TITLE)
                .setMessage(R.string.UNREGISTER_DIALOG_MESSAGE)
                .setPositiveButton(R.string.UNREGISTER_DIALOG_CONFIRM, (d, which) -> listener.onPositive(d))
                .setNegativeButton(R.string.CANCEL, (d, which) -> listener.onNegative(d))
                .create();
        return new UnregisterDialog(dialog);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
