package com.sydato.android.app.activity.registration;

import com.sydato.android.ui.view.BaseProviderView;

/**
 * A sign-in provider's button was tapped (onClick with its provider).
 */
public interface LoginProviderViewListener extends BaseProviderView.Listener {
}
