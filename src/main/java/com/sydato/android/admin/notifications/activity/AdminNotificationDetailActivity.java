/*
 * Shows one sent notification. start puts the guide and the notification into the intent. onCreate
 * never reads the notification extra itself; it only inflates the layout and sets up the toolbar
 * and back icon.
 */
package com.sydato.android.admin.notifications.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

/**
 * Admin tool: one sent notification (NotificationDetailView).
 */
public class AdminNotificationDetailActivity extends ObservableActivity {

    public static void start(Context context, int guideId, Notification notification) {
        Intent intent = new Intent(context, AdminNotificationDetailActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("notification", notification);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notification_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.NOTIFICATIONS);
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The back arrow finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
