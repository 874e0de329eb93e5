package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Asks before leaving a limited session's waitlist.
 */
public class UnwaitlistDialog {

    public interface Listener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    private final AlertDialog dialog;

    private UnwaitlistDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static UnwaitlistDialog create(Context context, final Listener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.UNWAITLIST_DIALOG_TITLE)
                .setMessage(R.string.UNWAITLIST_DIALOG_MESSAGE)
                .setPositiveButton(R.string.UNWAITLIST_DIALOG_CONFIRM, (d, which) -> listener.onPositive(d))
                .setNegativeButton(R.string.CANCEL, (d, which) -> listener.onNegative(d))
                .create();
        return new UnwaitlistDialog(dialog);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
