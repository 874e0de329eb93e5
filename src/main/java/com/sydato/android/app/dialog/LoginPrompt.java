/*
 * Builds a sign-in prompt whose positive button opens the sign-up flow. It also defines an event
 * type that carries the prompt's text resource ids.
 */
package com.sydato.android.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sydato.android.R;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.messaging.event.Event;

import java.lang.ref.WeakReference;

public class LoginPrompt {
    /**
     * Shows the dialog at once and returns it so the caller can dismiss it. Cancel only closes it.
     */
    public static Dialog start(int message, Context context) {
        return new AlertDialog
                .Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.SIGN_IN, new SignInListener(context))
                .setNegativeButton(R.string.CANCEL, null)
                .show();
    }

    /**
     * Carries string resource ids for the prompt message and for the positive button label.
     */
    public static class LoginPromptRequestEvent extends Event {
        public final int message;
        public final int positiveActionText;

        public LoginPromptRequestEvent(int message, int positiveActionText) {
            this.message = message;
            this.positiveActionText = positiveActionText;
        }
    }

    private static class SignInListener implements DialogInterface.OnClickListener {

        /**
         * A weak reference, so the listener does not keep the context alive; if the context has
         * been collected, the click does nothing.
         */
        private final WeakReference<Context> contextRef;

        private SignInListener(Context context) {
            super();
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Context context = contextRef.get();
            if (context != null) {
                SignUpForkActivity.start(context);
            }
        }
    }
}
