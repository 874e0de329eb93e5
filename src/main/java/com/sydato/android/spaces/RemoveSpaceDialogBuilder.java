/*
 * Shows a confirmation dialog for removing a space and calls the listener's onRemove only when the
 * user confirms; cancel only dismisses.
 */
package com.sydato.android.spaces;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

public class RemoveSpaceDialogBuilder {

    public interface Listener {
        void onRemove();
    }

    public static void show(Context context, final Listener listener) {

        new AlertDialog.Builder(context)
                .setTitle(R.string.REMOVE_SPACE_TITLE)
                .setMessage(R.string.REMOVE_SPACE_MESSAGE)
                .setPositiveButton(R.string.YES_COMMA_REMOVE, (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed before the callback runs, so onRemove never sees it
                    // still open.
                    listener.onRemove();
                })
                .setNegativeButton(R.string.CANCEL, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }
}
