package com.sydato.android.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.sydato.android.ui.view.BaseAuthenticationWebView;

/**
 * Base class for something that can prompt a user to sign into a 3rd party
 * service in a WebView, and return with the result.
 *
 */
public abstract class SignInFragment extends DialogFragment implements BaseAuthenticationWebView.Listener {

    /**
     * The listener for result updates.
     */
    protected Listener listener;

    /**
     * The tag of the fragment, for creating and identifying it.
     *
     * @return The tag.
     */
    public abstract String getFragmentTag();

    /**
     * Interface for anyone who listens for this fragment to return with a result.
     *
     */
    public interface Listener extends BaseAuthenticationWebView.Listener {

        /**
         * Callback when the user cancelled the login.
         */
        void onCancel();

    }

    /**
     * Remove the dialog based on the fragment manager and tag.
     */
    public static void remove(FragmentManager fragmentManager, String tag) {

        // Looks up any existing fragment under this tag; nothing is done when none is found.
        Fragment oldDialog = fragmentManager.findFragmentByTag(tag);

        if (oldDialog != null) {
            fragmentManager.beginTransaction()
                    .remove(oldDialog)
                    .commit();
        }

    }

    @Override
    public void onVerifierReceived(String verifier) {
        if (listener != null) {
            listener.onVerifierReceived(verifier);
        }
    }

    @Override
    public void onError(String error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Set the listener.
     *
     * @param listener The listener for the result.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained so the listener set from outside is kept across a configuration change.
        setRetainInstance(true);
        // 2 = no frame
        setStyle(2, android.R.style.Theme_Translucent);
    }

    /**
     * The listener hears of the cancel before the base class handles it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        if (listener != null) {
            listener.onCancel();
        }

        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Registers this fragment as the web view's listener before loading, so results from the first
     * page reach it.
     */
    protected void setUpView(BaseAuthenticationWebView view) {

        view.setListener(this);
        view.loadUrl(getUrl());

    }

    protected String getUrl() {
        // Expects arguments holding a "url" entry; without arguments this throws.
        return getArguments().getString("url");
    }

    protected String getState() {
        return getArguments().getString("state");
    }

}
