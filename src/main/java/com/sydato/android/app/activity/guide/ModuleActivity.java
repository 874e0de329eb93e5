package com.sydato.android.app.activity.guide;

import android.os.Bundle;
import android.view.MenuItem;

import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.squareup.picasso.Target;

/**
 * Base class for activities opened by clicking modules.
 * Sets up id, menu item for my sync, nav bar, and up action.
 * @see GuideActivity
 */
public class ModuleActivity extends GuideActivity {

    public long id;

    private Target actionBarIconTarget;

    /**
     * Tells whether we are in the process of creating or resuming
     * the activity.
     */
    private boolean creating = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before super.onCreate so the transition applies to this launch; creating is
        // still true here.
        Nav.setTransitionOnCreate(this, creating);
        super.onCreate(savedInstanceState);
        // Missing or unparseable "id" extras yield 0 (see Util.getLong).
        id = getIdFromExtras();
        MenuItems.add(new MysSyncMenuItem(this, guideId)).to(menuObservable);
    }

    /**
     * @return The id passed in the intent extras
     */
    protected long getIdFromExtras() {
        return Util.getLong(getIntent(), "id");
    }

    @Override
    protected void onResume() {
        // Slide-back animation only on resumes after the first, since creating is cleared right
        // after.
        Nav.setTransitionOnResume(this, creating);
        creating = false;
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Nav.setUpActionBar(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // Up finishes this screen and returns to the guide's container home instead of relying on
        // the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            ContainerActivity.goHome(this, guideId);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
