/*
 * Binds an email and password form found inside a parent view and passes the entered text to a
 * listener when the action view is tapped or the keyboard's Done action fires on the password
 * field. Without a listener, neither path does anything.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.AccountUtil;

public class GuidebookProviderView {

    private TextView providerAction;
    private TextInputEditText emailField;
    private AppCompatEditText passwordField;
    private GBPVListener listener;

    public GuidebookProviderView(final Context context, ViewGroup parent) {
        providerAction = (TextView) parent.findViewById(R.id.providerAction);
        emailField = (TextInputEditText) parent.findViewById(R.id.email_field);
        passwordField = (AppCompatEditText) parent.findViewById(R.id.passwordField);

        // Returns false so the keyboard's default Done handling still runs after the listener has
        // been called.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        onProviderActionClick();
                    }

                }

                return false;
            }
        });

        // In the layout editor autofill and the click listener are skipped; the Done action above
        // is still wired.
        if (!parent.isInEditMode()) {
            AccountUtil.attachEmailAutoCompleterAndAutoFill(emailField);
            setUpListeners();
        }
    }

    public void setListener(GBPVListener listener) {
        this.listener = listener;
    }

    private void setUpListeners() {
        providerAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProviderActionClick();
            }
        });
    }

    /**
     * Reads both fields at the moment of the action, so the listener gets the current text, which
     * may be empty.
     */
    private void onProviderActionClick() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        if (listener != null) {
            listener.onProviderActionClick(email, password);
        }
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    /**
     * Receives the email and password exactly as typed.
     */
    public interface GBPVListener {
        void onProviderActionClick(String email, String password);
    }
}
