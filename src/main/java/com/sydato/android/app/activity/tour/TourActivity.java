/*
 * Starts the tour overview as the activity's single fragment, handing it all of the launching
 * intent's extras with the tour id rewritten as a string.
 */
package com.sydato.android.app.activity.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.SingleFragmentModuleActivity;
import com.sydato.android.app.activity.guide.Util;

/**
 * The tour module: a tour's overview (TourFragment). Its layout brings its own toolbar, which
 * TourOverviewContainerView makes the action bar.
 */
public class TourActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        TourFragment fragment = new TourFragment();
        // Copying the extras keeps every other launch parameter for the fragment; a launch without
        // extras still gets an empty bundle to write into.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // TourFragment reads the tour id as a string; a link's id may come as a number.
        long tourId = Util.getLong(getIntent(), "id");
        // A positive id is kept, so 42 becomes "42"; zero or a negative value is stored as "0".
        arguments.putString("id", String.valueOf(tourId > 0 ? tourId : 0));
        fragment.setArguments(arguments);
        return fragment;
    }
}
