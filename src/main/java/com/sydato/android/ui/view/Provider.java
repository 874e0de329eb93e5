/*
 * Describes one sign-in option for the UI: names, button id, an icon drawn into an ImageView, and
 * getCredentials, which hands its result to a ProviderListener instead of returning it.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.controller.ProviderListener;

/** A sign-in provider (Facebook, Google, Twitter, the app's own accounts...) shown as a button. */
public interface Provider {

    /** The provider's name as the API knows it, e.g. "facebook". */
    String getProvider();

    String getTitle();

    /** The id of the provider's button in the sign-in layouts. */
    int getButtonId();

    void setIcon(ImageView view);

    /** Signs the user in with the provider and reports the credentials to listener. */
    void getCredentials(ProviderListener listener);

    String getDescriptionString(Context context);
}
