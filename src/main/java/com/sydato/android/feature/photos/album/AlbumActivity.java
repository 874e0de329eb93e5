/*
 * Hosts an AlbumFragment and passes it a copy of the launching intent's extras, including the
 * Album written by toExtras, as its arguments.
 */
package com.sydato.android.feature.photos.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.SingleFragmentModuleActivity;

public class AlbumActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {

        Fragment fragment = new AlbumFragment();

        // The copy gives the fragment its own arguments bundle rather than the intent's.
        Bundle args = new Bundle(getIntent().getExtras());
        fragment.setArguments(args);

        return fragment;

    }
}
