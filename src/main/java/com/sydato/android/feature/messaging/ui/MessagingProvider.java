/*
 * Supplies a new MessagingFragment each time the URI launcher's fragment resolver asks this
 * provider for one.
 */
package com.sydato.android.feature.messaging.ui;

import android.support.v4.app.Fragment;

import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.feature.messaging.ui.fragment.MessagingFragment;

public class MessagingProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new MessagingFragment();
    }
}
