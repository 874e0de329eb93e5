/*
 * Module-screen variant of the single-fragment host. It inflates activity_guide, adds
 * makeFragment's fragment into R.id.container only when the container is empty, and defers action
 * bar setup to onPostCreate. By default the initActionBar hook does nothing.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.ModuleActivity;

public abstract class SingleFragmentModuleActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ensureFragment();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after onCreate has finished, so subclass overrides of initActionBar can rely on
        // the layout and fragment already being in place.
        initActionBar();
    }

    protected abstract Fragment makeFragment();

    private void ensureFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        if (!isFragmentAdded(supportFragmentManager)) {
            addFragment(supportFragmentManager);
        }
    }

    private boolean isFragmentAdded(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentById(R.id.container) != null;
    }

    private void addFragment(FragmentManager fragmentManager) {
        Fragment fragment = makeFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    protected void initActionBar() {}
}
