package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.CalendarFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows the calendar module inside the guide container.
 */
public class CalendarFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new CalendarFragment();
    }
}
