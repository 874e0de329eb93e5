/*
 * Base for guide module screens. Nav chooses the screen transition on create and on resume, and
 * sets up the action bar after creation. The creating flag tells the first resume apart from later
 * ones.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.Nav;

public class ModuleActivity extends GuideActivity {

    private boolean creating = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Nav.setTransitionOnCreate(this, creating);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Nav.setUpActionBar(this);
    }

    @Override
    protected void onResume() {
        Nav.setTransitionOnResume(this, creating);
        // Cleared after the first resume, so every later resume passes false.
        creating = false;
        super.onResume();
    }
}
