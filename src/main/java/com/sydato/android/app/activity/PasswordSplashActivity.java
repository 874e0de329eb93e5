/*
 * Gate screen, started through getIntent or start with a guide id and an optional link. onSubmit
 * checks the typed password with Build.isPasswordCorrect. A wrong password shows a message and
 * keeps the screen open. A right one records "password_cleared" in the "splash" preferences,
 * routes onward and finishes.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.StandaloneBuild;
import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * The standalone guide's password gate. The password is checked against the build's hash
 * (Build.isPasswordCorrect); once it passes, the gate stays open ("password_cleared") and the app
 * goes on to the agreement, the guide, or the link that was opened.
 */
public class PasswordSplashActivity extends GuidebookActivity {

    private static final String KEY_GUIDE_ID = "guideId";
    private static final String KEY_URI = "uri";

    /**
     * uri may be null; start passes null, so only the agreement or guide-home routes apply then.
     */
    public static Intent getIntent(Context context, int guideId, String uri) {
        Intent intent = new Intent(context, PasswordSplashActivity.class);
        intent.putExtra(KEY_GUIDE_ID, guideId);
        intent.putExtra(KEY_URI, uri);
        return intent;
    }

    public static void start(Context context, int guideId) {
        context.startActivity(getIntent(context, guideId, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_splash);
        findViewById(R.id.submit).setOnClickListener(v -> onSubmit());
    }

    private void onSubmit() {
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        // The field is read only on submit, so an empty field is checked like any other value and
        // usually lands on the error message.
        if (!Build.isPasswordCorrect(this, password)) {
            ((TextView) findViewById(R.id.message)).setText(R.string.PASSWORD_INCORRECT);
            return;
        }
        // The flag is written before routing, so it is saved whichever destination follows.
        getSharedPreferences("splash", Context.MODE_PRIVATE).edit()
                .putBoolean("password_cleared", true).apply();

        // Order of precedence: a non-empty link wins, then the agreement splash when it should
        // show, then the guide's home with the stored id, or -1 when the extra is missing.
        String uri = getIntent().getStringExtra(KEY_URI);
        if (!TextUtils.isEmpty(uri)) {
            UriLauncher.launch(uri, this);
        } else if (AgreementSplashActivity.shouldShowAgreementSplash(this)) {
            AgreementSplashActivity.start(this);
        } else {
            StandaloneBuild.startGuideHomeActivity(this, getIntent().getIntExtra(KEY_GUIDE_ID, -1));
        }
        finish();
    }
}
