/*
 * Turns a package name from the "dataSource" extra into one outgoing launch and then finishes at
 * once, so this screen never stays on the back stack. IntentUtils.isAppInstalled decides between
 * the app's own launch intent and a store details view.
 */
package com.sydato.android.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.util.IntentUtils;

/**
 * The "externalApp" module: opens the app named by the link's dataSource (a package name) when it
 * is installed, else its store page, and closes.
 */
public class ExternalAppActivity extends GuidebookActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("dataSource");
        // An empty or absent package name skips the launch, but the activity still finishes.
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = IntentUtils.isAppInstalled(this, packageName)
                    ? getPackageManager().getLaunchIntentForPackage(packageName)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the intent, the exception is only printed and finish
                // below still runs.
                e.printStackTrace();
            }
        }
        finish();
    }
}
