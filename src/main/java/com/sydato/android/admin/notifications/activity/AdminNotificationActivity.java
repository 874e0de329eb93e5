/*
 * Lists the notifications sent to one inbox. start packs the guide, inbox and product identifier
 * into the intent. onCreate sets up the toolbar and records one view of the list. onResume reloads
 * the list every time the screen comes back, so changes made on the edit screen show up on return.
 */
package com.sydato.android.admin.notifications.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.notifications.ui.NotificationView;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

/**
 * Admin tool: the notifications sent to a guide's inbox (NotificationView).
 */
public class AdminNotificationActivity extends ObservableActivity {

    private NotificationView notificationView;

    public static void start(Context context, int guideId, int inboxId, String productIdentifier) {
        Intent intent = new Intent(context, AdminNotificationActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        // Here the inbox id goes in as a string under "i", while the edit screen stores an int
        // under "inboxId". A reader of this intent must read a string.
        intent.putExtra("i", String.valueOf(inboxId));
        intent.putExtra("productIdentifier", productIdentifier);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notification);
        notificationView = (NotificationView) findViewById(R.id.notificationView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.NOTIFICATIONS);
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        // This is in onCreate rather than onResume, so it counts once per creation, not on every
        // return.
        notificationView.trackNotificationsView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first show, so the first load happens here
        // too.
        notificationView.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
