/*
 * A builder preset with a log-out warning and two buttons whose handlers come from the caller;
 * either handler may be null, in which case that button just closes the dialog.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;

/**
 * Warns before signing out that the downloaded guides which need a login, or an invitation, will
 * be closed to the user until they log in again.
 */
public class LogoutWarningDialogBuilder extends AlertDialog.Builder {

    public LogoutWarningDialogBuilder(Context context, DialogInterface.OnClickListener okListener,
                                      DialogInterface.OnClickListener cancelListener) {
        super(context);
        setTitle(R.string.LOG_OUT);
        setMessage(R.string.LOGOUT_WARNING_MESSAGE);
        setPositiveButton(R.string.LOG_OUT, okListener);
        setNegativeButton(R.string.CANCEL, cancelListener);
    }
}
