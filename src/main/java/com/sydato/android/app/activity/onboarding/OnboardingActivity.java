/*
 * start() opens the screen. onCreate fills the title with the app name and wires the button to
 * open HomeActivity.
 */
package com.sydato.android.app.activity.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.home.HomeActivity;

/**
 * The main app's welcome on its first start (AppStateUtil.shouldShowOnboarding): what the app is
 * for, then home.
 */
public class OnboardingActivity extends ObservableActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OnboardingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.ONBOARDING_TITLE, Build.getAppName(this)));
        findViewById(R.id.getStartedButton).setOnClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing keeps the welcome screen off the back stack, so back from home does not
            // return here.
            finish();
        });
    }
}
