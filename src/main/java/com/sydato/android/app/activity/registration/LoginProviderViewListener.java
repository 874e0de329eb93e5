package com.sydato.android.app.activity.registration;

import com.sydato.android.ui.view.Provider;

/**
 * A sign-in provider's button was tapped.
 */
public interface LoginProviderViewListener {

    void onClick(Provider provider);
}
