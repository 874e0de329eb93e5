/*
 * Lets a signed-out user log in before a preview guide opens, or skip the login. The guide's link
 * is stored in the starting intent. It opens after a successful login or a tap on the not-now
 * button, and the screen then finishes.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * Shown before a preview guide opens for a signed-out user: log in (or sign up) to keep the
 * preview, or go on without. Either way the guide's link opens afterwards.
 */
public class LoginForPreviewActivity extends ObservableActivity {

    private static final String KEY_GUIDE_ID = "guideId";
    private static final String KEY_LAUNCH_URI = "launchUri";
    /**
     * Used to recognise the login result in onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 31;

    public static void start(Activity activity, int guideId, String launchUri) {
        Intent intent = new Intent(activity, LoginForPreviewActivity.class);
        intent.putExtra(KEY_GUIDE_ID, guideId);
        intent.putExtra(KEY_LAUNCH_URI, launchUri);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_preview);
        findViewById(R.id.loginButton).setOnClickListener(v ->
                LoginActivity.startForResult(this, LOGIN_REQUEST_CODE, "preview"));
        findViewById(R.id.notNowButton).setOnClickListener(v -> openGuide());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves this screen open, so the user can try again or choose not now.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            openGuide();
        }
    }

    private void openGuide() {
        // Finishing after the launch keeps this screen out of the back stack behind the guide.
        UriLauncher.launch(getIntent().getStringExtra(KEY_LAUNCH_URI), this);
        finish();
    }
}
