/*
 * Fills two text views with the app name and version and links to the open-source licence screen.
 * The up arrow closes it.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.util.ActionBarUtil;

/**
 * About the app: its name and version, and the open-source licences it ships with.
 */
public class AboutActivity extends GuidebookActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);

        ((TextView) findViewById(R.id.appName)).setText(Build.getAppName(this));
        // When no package info is returned, the version line shows an empty version name instead
        // of failing.
        android.content.pm.PackageInfo packageInfo = Build.getPackageInfo(this);
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.ABOUT_VERSION, Build.getAppName(this),
                packageInfo != null ? packageInfo.versionName : ""));
        // The listener captures this activity, so the licence screen is started from its context.
        findViewById(R.id.openSourceLicenses).setOnClickListener(v -> OpenSourceActivity.start(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
