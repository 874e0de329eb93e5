/*
 * Shows a form that asks for an email address and password, and passes them to ExternalSyncer to
 * set up planner sync for one guide.
 */
package com.sydato.android.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.network.ExternalSyncer;

public class AuthenticationDialog {

    public static void start(final int guideId, Context context) {
        // Taken before the dialog is built so the submit callback gives ExternalSyncer the
        // application context, not the possibly short-lived one passed in.
        final Context applicationContext = context.getApplicationContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_mys_authentication, null);
        final AppCompatEditText emailField = (AppCompatEditText) view.findViewById(R.id.email);
        final AppCompatEditText passwordField = (AppCompatEditText) view.findViewById(R.id.password);

        new AlertDialog.Builder(context).setTitle(R.string.SYNC_MY_PLANNER).setView(view).setPositiveButton(R.string.SUBMIT, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The fields are read when Submit is clicked, with no check for empty values. The
                // provider name is fixed.
                ExternalSyncer.setupExternalSync(emailField.getText().toString(), passwordField.getText().toString(), guideId, "MapYourShow", applicationContext);
            }
        }).setNegativeButton(R.string.button_cancel, null).show();
    }
}
