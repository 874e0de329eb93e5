/*
 * Builds a two-button confirmation alert whose buttons only forward to a Listener; create() is the
 * only way to get one, since the constructor is private.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Asks whether to give up a registered place in a limited session. The listener decides what each button does,
 * dismissing included.
 */
public class UnregisterDialog extends AlertDialog {

    /**
     * Each callback receives the dialog, so the listener can dismiss it or keep it open.
     */
    public interface Listener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    /**
     * The listener is called only from button clicks and without a null check, so it must not be
     * null.
     */
    public static UnregisterDialog create(Context context, final Listener listener) {
        UnregisterDialog dialog = new UnregisterDialog(context);
        dialog.setTitle(context.getString(R.string.UNREGISTER_DIALOG_TITLE));
        dialog.setMessage(context.getString(R.string.UNREGISTER_DIALOG_MESSAGE));
        dialog.setButton(BUTTON_POSITIVE, context.getString(R.string.UNREGISTER), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositive(dialog);
            }
        });
        dialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegative(dialog);
            }
        });
        return dialog;
    }

    /**
     * Private, so that every instance comes from create(), which sets the title, message and both
     * buttons.
     */
    private UnregisterDialog(Context context) {
        super(context);
    }
}
