/*
 * In-app chooser. createChooser wraps a target intent and a title into an intent for this
 * activity. onCreate lets ChooserIntentProcessor pull the target back out and list the activities
 * that can handle it, and ChooserView shows them. When a permission request is answered, control
 * goes back to ChooserView so it can start the app that was picked.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.controller.ChooserIntentProcessor;
import com.sydato.android.ui.view.ChooserView;

/**
 * The app's own chooser: the apps that can handle an intent, under a title. One match opens
 * directly, none closes the chooser. Camera and storage intents ask for the permission first.
 */
public class ChooserActivity extends GuidebookActivity {

    /**
     * Null when onCreate ended early; the permission callback checks for that.
     */
    private ChooserView chooserView;

    public static Intent createChooser(Context context, Intent target, String title) {
        Intent intent = new Intent(context, ChooserActivity.class);
        intent.putExtra(Intent.EXTRA_INTENT, target);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChooserIntentProcessor processor = new ChooserIntentProcessor(this, getIntent());
        Intent target = processor.getTargetIntent(getIntent());
        // With no usable target the chooser closes straight away, before any view is made.
        if (target == null) {
            finish();
            return;
        }
        chooserView = new ChooserView(this, target, processor.getIntentActivities());
        chooserView.initView();
    }

    /**
     * The chosen app is started once the permission it needed was answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs whether or not the permission was granted; the grant results are not checked
        // here.
        if (chooserView != null) {
            chooserView.startFromLaunchIntent();
        }
    }
}
