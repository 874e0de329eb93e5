/*
 * Builds a WebFragment for a URI-launched intent. When the intent has a data URI, the URI's
 * encoded fragment is added to the fragment's arguments.
 */
package com.sydato.android.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class WebProvider extends FragmentResolver.BaseProvider {
    @Override
    public Fragment make(Intent intent) {
        Fragment fragment = super.make(intent);

        Uri uri = intent.getData();
        if (uri != null) {
            // The part after '#', still percent-encoded, or null if there is none.
            String encodedFragment = uri.getEncodedFragment();

            // Relies on the base make having set the arguments bundle.
            Bundle bundle = fragment.getArguments();
            bundle.putString(WebFragment.ENCODED_FRAGMENT, encodedFragment);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected Fragment makeFragment() {
        return new WebFragment();
    }
}
