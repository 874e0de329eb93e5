/*
 * Supplies a fresh InboxFragment on every call, for inbox links; the inherited BaseProvider logic
 * places it.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.InboxFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows the guide's inbox inside the guide container.
 */
public class InboxProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new InboxFragment();
    }
}
