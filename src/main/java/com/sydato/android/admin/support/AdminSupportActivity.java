/*
 * Hosts the admin support screen. start packs the guide id into the launch intent through
 * GuideParams, and the SupportView in the layout reads those extras while it is being inflated.
 * The activity itself only sets up a toolbar with a back arrow, logs a support-view analytics
 * event, and goes back when home is tapped.
 */
package com.sydato.android.admin.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.ActionBarUtil;

public class AdminSupportActivity extends ObservableActivity {

    SupportView supportView;

    public static void start(Context context, int guideId) {
        Intent intent = new Intent(context, AdminSupportActivity.class);
        // SupportView reads these extras from the activity's intent in its constructor, so they
        // must be set before launch.
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_support);

        supportView = (SupportView) findViewById(R.id.supportView);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The title is cleared on both the toolbar and the activity, so the action bar shows
            // no text.
            toolbar.setTitle(null);
            setTitle(null);
            ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        }

        supportView.trackSupportView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        supportView.trackSupportView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the home/up item is handled; any other item returns false and keeps its default
        // handling.
        if(item.getItemId() == android.R.id.home) {
            result = true;
            onBackPressed();
        }
        return result;
    }

}
