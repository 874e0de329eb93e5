/*
 * Presets an AlertDialog.Builder with a login-required message, a log-in button that starts the
 * login screen, a cancel button, and a dismiss hook for an optional listener.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.util.AccountUtil;

/**
 * Tells a signed-out user that the guide needs a login, and offers to log in (through the
 * space's single sign-on where it has one). The listener hears when the dialog has closed, either
 * way.
 */
public class LoginRequiredDialogBuilder extends AlertDialog.Builder {

    public interface Listener {
        void onDialogClosed();
    }

    /**
     * With no listener, the dialog closes without telling anyone.
     */
    public LoginRequiredDialogBuilder(Context context) {
        this(context, null);
    }

    public LoginRequiredDialogBuilder(final Context context, final Listener listener) {
        super(context);
        setTitle(R.string.LOGIN_REQUIRED);
        setMessage(R.string.LOGIN_REQUIRED_MESSAGE);
        setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the login screen from the context the builder was made with; the dialog
                // then closes, which also reaches the dismiss listener below.
                AccountUtil.startLoginActivity(context);
            }
        });
        // Cancel has no handler of its own; the dismiss listener covers it.
        setNegativeButton(R.string.CANCEL, null);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is null when the builder was made with the one-argument
                // constructor.
                if (listener != null) {
                    listener.onDialogClosed();
                }
            }
        });
    }
}
