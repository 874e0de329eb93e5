package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.util.Util1;

/**
 * A list module of the guide (points of interest, exhibitors): PoisFragment on its own screen.
 */
public class PoisActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        PoisFragment fragment = new PoisFragment();
        Util1.transferExtras(this, fragment);
        return fragment;
    }
}
