package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.sydato.android.R;
import com.sydato.android.app.fragment.TodoFragment;

public class TodoActivity extends ModuleNoSpinnerActivity {

    private TodoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();
        showTitle(getIntent().getExtras());
    }

    public void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation, the retained fragment is found here and reused.
        fragment = (TodoFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new TodoFragment();
            // The guide ids are put on top of the intent extras and replace any same-named keys.
            // guideId stays an int, as GuideFragment's GuideParams reads it.
            Bundle extras = getIntent().getExtras();
            // Copies the extras so that the intent's own bundle is not changed by the puts below.
            Bundle args = extras != null ? new Bundle(extras) : new Bundle();

            // With no guide, the fragment gets only the copied extras.
            if (getGuide() != null) {
                args.putString("prodIdent", getGuide().getProductIdentifier());
                args.putInt("guideId", getGuide().getGuideId());
            }

            fragment.setArguments(args);
            // The fragment instance is kept across configuration changes, which is why the lookup
            // above can find it.
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    private void showTitle(Bundle extras) {
        if (extras != null && extras.containsKey("title")) {
            getSupportActionBar().setTitle(extras.getString("title"));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
