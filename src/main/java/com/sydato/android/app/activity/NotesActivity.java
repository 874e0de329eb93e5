/*
 * Shows a guide's notes. start launches the screen with the guide id as extras. onCreate reuses
 * the retained NotesFragment or adds one that gets those extras, then titles the action bar from
 * the title extra or the NOTES string.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.app.fragment.NotesFragment;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

public class NotesActivity extends ModuleNoSpinnerActivity {

    private NotesFragment fragment;

    public static void start(Context context, int guideId) {
        Intent intent = new Intent(context, NotesActivity.class);
        // NEW_TASK lets start be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new GuideParams(guideId).setAsExtras(intent);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOrAddFragment();

        showTitle(getIntent().getExtras());
        ActionBarUtil.setHomeButton(getApplicationContext(), getSupportActionBar());
    }

    private void getOrAddFragment() {
        // After recreation the retained fragment is still in the container, so it is found here
        // and reused instead of being added again.
        fragment = (NotesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            fragment = new NotesFragment();
            // A retained instance keeps the same fragment object across configuration changes,
            // together with its arguments.
            fragment.setRetainInstance(true);
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    private void showTitle(Bundle extras) {
        // With no extras at all, no title is set and the title display is left unchanged.
        if (extras != null) {
            if (extras.containsKey("title")) {
                getSupportActionBar().setTitle(extras.getString("title"));
            }
            else {
                getSupportActionBar().setTitle(getString(R.string.NOTES));
            }
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    public Context getContext() {
        // Returns the application context, not this activity.
        return getApplicationContext();
    }
}
