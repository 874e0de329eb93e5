package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows the schedule module inside the guide container.
 */
public class ScheduleProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new ScheduleContainerFragment();
    }
}
