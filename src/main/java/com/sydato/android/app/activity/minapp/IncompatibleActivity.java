/*
 * start() puts the text in the "message" extra, and onCreate places it in the layout's message
 * view.
 */
package com.sydato.android.app.activity.minapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;

/**
 * Tells the user that the app can't run on this device, and why.
 */
public class IncompatibleActivity extends GuidebookActivity {

    private static final String KEY_MESSAGE = "message";

    public static void start(Context context, String message) {
        Intent intent = new Intent(context, IncompatibleActivity.class);
        intent.putExtra(KEY_MESSAGE, message);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the given context has to be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incompatible);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra(KEY_MESSAGE));
    }
}
