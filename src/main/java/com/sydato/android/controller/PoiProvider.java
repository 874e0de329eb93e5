/*
 * Plugs POI details into FragmentResolver: makeFragment returns a new PoiDetailsFragment each
 * time, which is a DetailsFragment fixed to the POI type.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.details.DetailsFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.util.Constants;

/**
 * A POI's details (or the guide's, for the "info" module) inside the guide's container.
 */
public class PoiProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PoiDetailsFragment();
    }

    /** The details fragment of type 2, a point of interest. */
    public static class PoiDetailsFragment extends DetailsFragment {
        public PoiDetailsFragment() {
            // The type constant tells the shared DetailsFragment which kind of record to load and
            // show.
            super(Constants.TYPE_POI);
        }
    }
}
