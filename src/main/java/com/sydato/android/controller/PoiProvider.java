package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.details.DetailsFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Shows one point of interest's details inside the guide container.
 */
public class PoiProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PoiFragment();
    }

    /**
     * The details of a point of interest (details type 2, as PoiActivity).
     */
    public static class PoiFragment extends DetailsFragment {
        public PoiFragment() {
            super(2);
        }
    }
}
