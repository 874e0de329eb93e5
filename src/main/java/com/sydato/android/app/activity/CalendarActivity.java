/*
 * Module screen that builds a CalendarFragment and copies the launching intent's extras onto it as
 * the fragment's arguments.
 */
package com.sydato.android.app.activity;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.CalendarFragment;
import com.sydato.android.util.Util;

/**
 * The "calendar" module: a month calendar of the guide's sessions (CalendarFragment), which gets
 * this activity's extras as its arguments.
 */
public class CalendarActivity extends SingleFragmentModuleActivity {

    @Override
    protected Fragment makeFragment() {
        CalendarFragment fragment = new CalendarFragment();
        Util.transferExtras(this, fragment);
        return fragment;
    }
}
