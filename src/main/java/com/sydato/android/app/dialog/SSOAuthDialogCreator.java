/*
 * Builds an unshown login dialog with username and password fields and reports the result to a
 * Listener. Cancel and dismissal both reach the dismiss listener, so a shared cancelled flag
 * decides whether onSubmit runs.
 */
package com.sydato.android.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.R;

public class SSOAuthDialogCreator {
    /**
     * Builds but does not show the dialog. onSubmit runs from the dismiss listener, which runs for
     * every dismissal, but onSubmit is skipped once onCancel has run.
     */
    public static AlertDialog create(Context context, final Listener listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_http_auth, null, false);
        final AppCompatEditText username = (AppCompatEditText) view.findViewById(R.id.username);
        final AppCompatEditText password = (AppCompatEditText) view.findViewById(R.id.password);
        // A one-element array acts as a mutable flag that the anonymous listeners can capture and
        // change.
        final boolean[] cancelled = new boolean[1];

        return new AlertDialog.Builder(context)
                .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing triggers the dismiss listener, and that is where
                                // onSubmit is called.
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() runs the cancel listener before the dismissal, so the flag is
                        // set before onDismiss checks it; back presses that cancel the dialog take
                        // the same path.
                        dialog.cancel();
                    }
                })
                .setTitle(R.string.LOG_IN)
                .setView(view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!cancelled[0]) {
                            listener.onSubmit(username.getText().toString(), password.getText().toString());
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Set before the callback so the dismissal that follows does not also
                        // submit the credentials.
                        cancelled[0] = true;
                        listener.onCancel();
                    }
                })
                .create();
    }

    public interface Listener {
        void onSubmit(String username, String password);
        void onCancel();
    }
}
