/*
 * Sets up an alert dialog whose positive action depends on canRequestAgain; the caller still shows
 * it, and the two runnables do the real work of asking or opening settings.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Explains why the app needs a permission. When the system will still ask for it, the positive
 * button asks again; once the user has refused for good it opens the app's settings instead.
 */
public class PermissionRationaleDialogBuilder extends AlertDialog.Builder {

    public PermissionRationaleDialogBuilder(Context context, String message, boolean canRequestAgain,
                                            final Runnable openSettings, final Runnable requestPermission) {
        super(context);
        setMessage(message);
        // The label follows the same flag as the action: OK to ask again, the app's SETTINGS
        // string to open settings.
        setPositiveButton(canRequestAgain ? android.R.string.ok : R.string.SETTINGS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (canRequestAgain) {
                    requestPermission.run();
                } else {
                    openSettings.run();
                }
            }
        });
        // A null listener makes cancel only dismiss the dialog, running neither runnable.
        setNegativeButton(android.R.string.cancel, null);
    }
}
