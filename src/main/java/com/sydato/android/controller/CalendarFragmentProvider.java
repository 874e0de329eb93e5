/*
 * Supplies the fragment for calendar links; placing it in the container is left to
 * FragmentResolver.BaseProvider.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.CalendarFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows a calendar link inside the guide container: a new calendar of the guide's sessions for
 * each resolve.
 */
public class CalendarFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new CalendarFragment();
    }
}
