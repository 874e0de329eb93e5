/*
 * Gives FragmentResolver a newly built PoisFragment each time this provider is asked for one.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class PoisProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PoisFragment();
    }
}
