/*
 * Keeps the app behind an agreement. shouldShowAgreementSplash is true only when the build has a
 * splash and the acceptance flag is not yet stored. Accepting stores the flag, starts the app's
 * real first screen and closes the splash. Declining finishes this activity and the ones below it
 * in the task.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.EnterpriseBuild;
import com.sydato.android.controller.StandaloneBuild;

/**
 * Shows the build's agreement (agreement_url) before the app opens. Once accepted it is not shown
 * again; declining closes the app.
 */
public class AgreementSplashActivity extends GuidebookActivity {

    private static final String PREFERENCES = "splash";
    private static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";

    public static boolean shouldShowAgreementSplash(Context context) {
        // Example: a build with a splash on a fresh install gives true. After an accept it gives
        // false for good, since nothing here clears the flag.
        return Build.hasAgreementSplash(context)
                && !context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .getBoolean(KEY_AGREEMENT_ACCEPTED, false);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AgreementSplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_splash);
        ((WebView) findViewById(R.id.agreementWebView)).loadUrl(getString(R.string.agreement_url));
        findViewById(R.id.acceptButton).setOnClickListener(v -> accept());
        // finishAffinity closes this activity and those beneath it that share its affinity, so the
        // app does not continue.
        findViewById(R.id.declineButton).setOnClickListener(v -> finishAffinity());
    }

    private void accept() {
        // apply updates the in-memory value at once, so a check made right away already sees the
        // agreement as accepted.
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_AGREEMENT_ACCEPTED, true).apply();
        // A standalone build goes straight to its one guide, whose id is a resource; any other
        // build goes to the main screen.
        if (Build.isStandalone(this)) {
            StandaloneBuild.startGuideHomeActivity(this, getResources().getInteger(R.integer.standalone_guide_id));
        } else {
            EnterpriseBuild.startMainActivity(this);
        }
        // Finishing takes the splash off the back stack, so going back from the next screen does
        // not return to it.
        finish();
    }
}
