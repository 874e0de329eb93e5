/*
 * makeFragment is the only hook this provider fills in; how the fragment is placed and shown comes
 * from FragmentResolver.BaseProvider.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows a schedule link inside the guide container: a new schedule (days, tracks, my schedule)
 * for each resolve.
 */
public class ScheduleProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new ScheduleContainerFragment();
    }
}
