/*
 * Hosts an EditSessionView for creating a new session or editing an existing one within a guide.
 * Callers launch it through one of the two start methods. Whether a session was passed under
 * SESSION_KEY decides the toolbar title and which menu is inflated. The menu action hands saving
 * to the view. The home button and the back button both go through one check: it asks the view for
 * unsaved changes, then either confirms with a dialog or finishes at once.
 */
package com.sydato.android.admin.sessions.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.sessions.ui.EditSessionView;
import com.sydato.android.admin.sessions.util.Session;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

public class AdminEditSessionActivity extends ObservableActivity {
    /**
     * Extra key for an existing session. Its mere presence in the extras marks the screen as edit
     * mode in onCreate and onCreateOptionsMenu.
     */
    public static String SESSION_KEY = "session";

    @BindView(R.id.editCreateSessionView) EditSessionView view;
    @BindView(R.id.editSessionToolbar) Toolbar toolbar;

    /**
     * Launches in create mode: only the guide parameters go into the intent, so SESSION_KEY is
     * absent.
     */
    public static void start(final Context context, final int guideId) {
        final Intent intent = createIntent(context);
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

    /**
     * Start activity with an existing session.
     */
    public static void start(final Context context, final int guideId, final Session session) {
        final Intent intent = createIntent(context);
        new GuideParams(guideId).setAsExtras(intent);
        // Putting the session under SESSION_KEY is what switches the title and the menu to edit
        // mode.
        intent.putExtra(SESSION_KEY, session);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_edit_create_session);
        // Binding has to follow setContentView, because the views it looks up come from that
        // layout.
        ButterKnife.bind(this);
        this.view = (EditSessionView) findViewById(R.id.editCreateSessionView);

        if (this.toolbar != null) {
            // The title depends only on whether SESSION_KEY is present, not on the session's
            // contents.
            this.toolbar.setTitle(getIntent().getExtras().containsKey(SESSION_KEY) ? R.string.ADMIN_SCHEDULE_EDIT_DETAILS : R.string.ADMIN_SCHEDULE_NEW_SESSION);
            setSupportActionBar(toolbar);
            ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same edit-or-create test as the title. The tint below and onOptionsItemSelected
        // both use R.id.adminAction, whichever menu was inflated.
        this.getMenuInflater().inflate(getIntent().getExtras().containsKey(SESSION_KEY) ? R.menu.admin_save : R.menu.admin_create, menu);
        ActionBarUtil.tintIcon(toolbar, R.id.adminAction, R.color.navbar_icon_primary);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Only the two handled items return true; any other item reports false.
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            this.showUnsavedChangesWarningOrFinish();

            result = true;
        }
        else if (item.getItemId() == R.id.adminAction) {
            // Saving is delegated to the view; the activity is not finished here.
            view.save();

            result = true;
        }

        return result;
    }

    /**
     * Routes the back button through the same unsaved-changes check as the toolbar home button,
     * instead of finishing directly.
     */
    @Override public void onBackPressed() {
        this.showUnsavedChangesWarningOrFinish();
    }

    /**
     * With changes, the dialog's positive button finishes the activity and its negative button
     * only dismisses, leaving the user on the screen. With no changes, it finishes immediately.
     */
    private void showUnsavedChangesWarningOrFinish() {
        if (this.view.hasUnsavedChanges()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.SESSION_DISCARD_CHANGES_TITLE)
                    .setMessage(R.string.SESSION_DISCARD_CHANGES_MESSAGE)
                    .setPositiveButton(R.string.YES_COMMA_LEAVE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, AdminEditSessionActivity.class);
    }
}
