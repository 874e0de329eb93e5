/*
 * Gives a new MapContainerFragment for each map link; FragmentResolver.BaseProvider places it in
 * the container.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.MapContainerFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class MapProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new MapContainerFragment();
    }
}
