/*
 * Gives FragmentResolver a new EventDetailsFragment each time makeFragment is called, so no
 * instance is reused.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.feature.schedule.EventDetailsFragment;

public class EventProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new EventDetailsFragment();
    }

}
