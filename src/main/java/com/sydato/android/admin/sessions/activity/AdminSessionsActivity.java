/*
 * Shows the sessions of a guide through a SessionsView and runs a PublishStatusUpdater while the
 * screen is in the foreground. The activity handles only the home button itself; other menu items
 * and the back button are offered to the sessions view first. Each resume refreshes the list,
 * tracks a view of it and starts a publish-status update. Pausing cancels whatever the updater
 * still has pending.
 */
package com.sydato.android.admin.sessions.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.sessions.ui.SessionsView;
import com.sydato.android.admin.sessions.util.PublishStatusUpdater;
import com.sydato.android.controller.Build;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

/**
 * Activity for viewing/editing sessions.
 */
public class AdminSessionsActivity extends ObservableActivity {
    private SessionsView sessionsView;
    /**
     * Built with this activity at field initialisation. Its update() call in onResume is paired
     * with cancelPending() in onPause.
     */
    private PublishStatusUpdater updater = new PublishStatusUpdater(this);

    public static void start(final Context context, final int guideId, final String productIdentifier) {
        final Intent intent = new Intent(context, AdminSessionsActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        // The product identifier travels as a plain string extra beside the guide parameters.
        intent.putExtra("productIdentifier", productIdentifier);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_admin_sessions);

        this.sessionsView = (SessionsView) this.findViewById(R.id.sessionsView);
        this.sessionsView.trackSessionsView();

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.sessionViewToolbar);

        if (toolbar != null) {
            toolbar.setTitle(R.string.SCHEDULE_TITLE);
            this.setSupportActionBar(toolbar);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            this.finish();

            result = true;
        }
        else {
            // Any item other than home goes to the sessions view, whose return value decides
            // whether the click counts as handled.
            result = this.sessionsView.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance at back. Only when it returns false does the default
        // behaviour run and finish the activity.
        boolean handled = this.sessionsView.onBackPressed();

        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.admin_sessions, menu);
        // The search icon is tinted on the toolbar held by the sessions view, not on the one
        // looked up in onCreate.
        ActionBarUtil.tintIcon(this.sessionsView.getToolbar(), R.id.search, R.color.navbar_icon_primary);

        // The avatar item is made visible only when login is enabled. Otherwise it keeps the
        // visibility given in the menu resource.
        if (Build.isLoginEnabled(this.getApplicationContext())) {
            MenuItem avatarItem = menu.findItem(R.id.avatarMenu);
            avatarItem.setVisible(true);
        }

        return true;
    }

    @Override protected void onResume() {
        super.onResume();

        this.sessionsView.refresh();
        this.sessionsView.trackSessionsView();
        // Starts a publish-status update on each resume, so returning to the screen updates the
        // status again.
        this.updater.update();

    }

    @Override protected void onPause() {
        super.onPause();

        // Stops pending updater work started in onResume while the screen is not in front.
        this.updater.cancelPending();
    }
}
