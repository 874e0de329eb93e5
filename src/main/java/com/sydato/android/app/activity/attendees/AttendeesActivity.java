/*
 * Reuses the AttendeesFragment that AttendeesFragmentProvider builds for the guide container,
 * running it through Util.transferExtras before SingleFragmentModuleActivity hosts it.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.SingleFragmentModuleActivity;
import com.sydato.android.util.Util;

/**
 * The attendees module ("attendees" URIs, the feed's latest check-ins card) on its own screen.
 */
public class AttendeesActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        Fragment fragment = new AttendeesFragmentProvider.AttendeesFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
