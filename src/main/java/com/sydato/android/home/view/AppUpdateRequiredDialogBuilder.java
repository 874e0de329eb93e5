package com.sydato.android.home.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.sydato.android.R;

public class AppUpdateRequiredDialogBuilder {

    public interface Listener {
        void onDismiss();
    }

    private AlertDialog dialog;

    public AppUpdateRequiredDialogBuilder(final Context context) {
        // Without a listener the buttons only dismiss and, for update, open the store page.
        this(context, null);
    }

    public AppUpdateRequiredDialogBuilder(final Context context, final Listener listener) {
        dialog = new AlertDialog.Builder(context)
            .setTitle(R.string.UPDATE_REQUIRED)
            .setMessage(context.getString(R.string.NEED_UPDATE, context.getString(R.string.app_name)))
            .setPositiveButton(R.string.UPDATE, (di, i) -> {
                di.dismiss();
                // Null when the one-argument constructor was used.
                if (listener != null) {
                    listener.onDismiss();
                }
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses the running package name, so the link targets whichever build is
                    // installed.
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.UNKNOWN_ERROR, Toast.LENGTH_LONG).show();
                }
            })
            .setNegativeButton(R.string.CANCEL, (di, i) -> {
                di.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            })
            .create();
    }

    public void show() {
        this.dialog.show();
    }
}
