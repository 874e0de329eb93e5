/*
 * Passes a redirect's code to the waiting CompleteOAuthActivity and finishes without showing
 * anything.
 */
package com.sydato.android.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where an OAuth redirect enters the app: hands the code to the waiting CompleteOAuthActivity and
 * closes.
 */
public class ReEnterOAuthActivity extends Activity {

    public static Intent createFinishIntent(Context context, String code) {
        Intent intent = new Intent(context, ReEnterOAuthActivity.class);
        intent.putExtra(CompleteOAuthActivity.KEY_CODE, code);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CompleteOAuthActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings the existing CompleteOAuthActivity forward and
        // delivers this intent to its onNewIntent instead of creating a new one. Its original
        // caller therefore receives the result.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String code = getIntent().getStringExtra(CompleteOAuthActivity.KEY_CODE);
        // With no code the relayed intent carries no extra, so the waiting screen resumes and
        // cancels.
        if (code != null) intent.putExtra(CompleteOAuthActivity.KEY_CODE, code);
        startActivity(intent);
        finish();
    }
}
