package com.sydato.android.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sydato.android.activity.GuidebookActivity;

/**
 * Runs an OAuth sign-in in the browser: opens the authorization page and waits. The provider's
 * redirect comes back into the app (OAuthUriLauncher, ReEnterOAuthActivity) with the code, which
 * this screen returns as its result ("code"). Coming back without a code cancels.
 */
public class CompleteOAuthActivity extends GuidebookActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_BROWSER_OPENED = "browserOpened";
    static final String KEY_CODE = "code";
    private static final String KEY_STATE = "state";
    private static final String PREFS = "oauth";

    private boolean browserOpened;

    public static Intent createStartIntent(Context context, String url) {
        Intent intent = new Intent(context, CompleteOAuthActivity.class);
        intent.putExtra(KEY_URL, url);
        return intent;
    }

    /**
     * The state of the authorization page last opened in the browser, kept in the preferences as
     * the app may be gone when the redirect comes back (OAuthUriLauncher compares it).
     */
    public static String getSentState(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_STATE, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browserOpened = savedInstanceState != null && savedInstanceState.getBoolean(KEY_BROWSER_OPENED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(KEY_CODE)) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_CODE, intent.getStringExtra(KEY_CODE)));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (!browserOpened) {
            browserOpened = true;
            getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                    .putString(KEY_STATE, Uri.parse(getIntent().getStringExtra(KEY_URL)).getQueryParameter(KEY_STATE)).apply();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(KEY_URL))));
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // Back from the browser without a redirect: the user gave up.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_BROWSER_OPENED, browserOpened);
    }
}
