package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.GoogleMapsFragment;
import com.sydato.android.util.Util1;

/**
 * The Google map module: GoogleMapsFragment on its own screen.
 */
public class GoogleMapsActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        GoogleMapsFragment fragment = new GoogleMapsFragment();
        Util1.transferExtras(this, fragment);
        return fragment;
    }
}
