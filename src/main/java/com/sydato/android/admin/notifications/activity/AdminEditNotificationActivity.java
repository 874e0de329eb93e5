/*
 * Screen for writing a new notification or editing one. The start methods pack the guide, inbox id
 * and product identifier into the intent, and add the notification only when editing. Whether that
 * "notification" extra is present decides both the toolbar title and which menu resource is
 * inflated. The admin action hands saving to the edit view, and the up arrow just closes the
 * screen.
 */
package com.sydato.android.admin.notifications.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.notifications.ui.EditCreateNotificationView;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

/**
 * Admin tool: writes a new notification to a guide's inbox, or edits one (EditCreateNotificationView).
 */
public class AdminEditNotificationActivity extends ObservableActivity {

    /**
     * Set in onCreate. A tap on the admin action relies on it already being there.
     */
    private EditCreateNotificationView editView;

    public static void start(Context context, int guideId, int inboxId, String productIdentifier) {
        context.startActivity(makeIntent(context, guideId, inboxId, productIdentifier));
    }

    public static void start(Context context, int guideId, int inboxId, String productIdentifier, Notification notification) {
        Intent intent = makeIntent(context, guideId, inboxId, productIdentifier);
        // This extra is what switches the screen into edit mode. Only this start method puts it
        // there.
        intent.putExtra("notification", notification);
        context.startActivity(intent);
    }

    /**
     * Both start methods share this, so new and edited notifications carry the same keys: the
     * inbox id as an int under "inboxId".
     */
    private static Intent makeIntent(Context context, int guideId, int inboxId, String productIdentifier) {
        Intent intent = new Intent(context, AdminEditNotificationActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("inboxId", inboxId);
        intent.putExtra("productIdentifier", productIdentifier);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit_notification);
        editView = (EditCreateNotificationView) findViewById(R.id.editCreateNotificationView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getIntent().hasExtra("notification") ? R.string.EDIT_NOTIFICATION : R.string.NEW_NOTIFICATION);
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
    }

    /**
     * Saves (edit) or creates (new) from the toolbar, as the session editor does.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(getIntent().hasExtra("notification") ? R.menu.admin_save : R.menu.admin_create, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The toolbar's back arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.adminAction) {
            // The activity does not close here; anything after the save is left to the edit view.
            editView.save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
