/*
 * Shows a message's details. onCreate sets the activity_message layout, puts a MessageFragment
 * carrying the intent extras into fragment_container, and then sets up the action bar with a home
 * button and the MESSAGE_DETAILS title.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.app.fragment.MessageFragment;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Util;

public class MessageActivity extends ModuleActivity {

    private GuidebookDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before addFragment, because the transaction targets
        // fragment_container inside it.
        setContentView(R.layout.activity_message);

        db = new GuidebookDatabase(this);

        addFragment();

        initActionBar(getSupportActionBar());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initActionBar(ActionBar actionBar) {
        ActionBarUtil.setHomeButton(getApplicationContext(), actionBar);
        // Gives screen readers the BACK string for the home button.
        actionBar.setHomeActionContentDescription(R.string.BACK);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.MESSAGE_DETAILS));

    }


    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MessageFragment messagesFragment = new MessageFragment();
        Util.transferExtras(this, messagesFragment);
        // This is replace, not add, so on recreation a fresh fragment with the same extras
        // replaces any restored one instead of stacking on top of it.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, messagesFragment).commit();
    }
}
