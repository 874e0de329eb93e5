/*
 * Base activity that hosts exactly one fragment in R.id.container. onCreate sets the layout from
 * getLayout and adds the fragment from makeFragment only when the container is empty, so after
 * recreation the fragment the system restored is kept. It then shows the "title" extra and turns
 * the home icon into an up arrow. Subclasses supply makeFragment and may override getLayout,
 * onHomeButton and setHomeAsUpIndicator.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.util.ActionBarUtil;

public abstract class SingleFragmentActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ensureFragment; any layout returned by an override must contain
        // R.id.container.
        setContentView(getLayout());
        ensureFragment();
        showTitle();
        setHomeAsUpIndicator();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onHomeButton();
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Default up action closes this screen; returning true marks the menu item as handled.
     */
    protected boolean onHomeButton() {
        finish();
        return true;
    }

    protected int getLayout() {
        return R.layout.activity_frame;
    };

    protected abstract Fragment makeFragment();

    private void ensureFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Skipping when a fragment is already present avoids stacking a second copy after a
        // configuration change.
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

    protected void setHomeAsUpIndicator() {
        // Hides the app icon, shows the up arrow and gives it the back drawable tinted with the
        // primary navbar icon color.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }
    }

    private void showTitle() {
        // Needs extras containing the "title" key and an action bar; otherwise the title is left
        // as it is.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("title") &&
                getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));
        }
    }

}
