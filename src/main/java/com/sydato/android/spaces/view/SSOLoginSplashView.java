/*
 * Provides the splash screen shown before single sign-on login for a space. It must be inflated by
 * an SSOLoginSplashActivity, which it keeps and drives. The activity first passes in the launch
 * space and then reports whether fetching the space's details succeeded: on success the content
 * replaces the progress bar, and on failure an error dialog finishes the activity. The login
 * button signs out any logged-in user and starts SSOLoginActivity for a result with the space's
 * SSO URL. The close button cancels in a way that depends on the build type.
 */
package com.sydato.android.spaces.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.authentication.SSOLoginSplashHeader;
import com.sydato.android.ui.view.Callout;
import com.sydato.android.util.AppStateUtil;

public class SSOLoginSplashView extends RelativeLayout {

    private SSOLoginSplashActivity activity;

    private RelativeLayout container;
    private SSOLoginSplashHeader header;
    private TextView mainMessage;
    private ImageView closeButton;

    private Callout logoutCallout;
    private AppCompatButton ssoLoginButton;
    private ProgressBar progressBar;

    private Space launchSpace;

    public SSOLoginSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Throws ClassCastException if the view is inflated with any context other than an
        // SSOLoginSplashActivity.
        activity = (SSOLoginSplashActivity) context;
    }

    /**
     * Needs the header found in onFinishInflate, and must be called before the login button is
     * tapped, since launchSsoLoginActivity reads launchSpace's SSO URL.
     */
    public void setLaunchSpace(Space launchSpace) {
        this.launchSpace = launchSpace;
        this.header.setSpace(launchSpace);
    }

    public void setMainMessage(String message) {
        this.mainMessage.setText(message);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindView();
    }

    private void bindView() {
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.container = (RelativeLayout) findViewById(R.id.container);
        this.header = (SSOLoginSplashHeader) findViewById(R.id.header);
        this.mainMessage = (TextView) findViewById(R.id.mainMessage);
        this.closeButton = (ImageView) findViewById(R.id.closeButton);

        this.closeButton.setOnClickListener(view -> cancelLogin());

        this.logoutCallout = (Callout) findViewById(R.id.logoutCallout);
        this.ssoLoginButton = (AppCompatButton) findViewById(R.id.ssoLoginButton);

        this.ssoLoginButton.setOnClickListener(view -> launchSsoLoginActivity());
    }

    /**
     * The container is made visible only here, after the details arrive.
     */
    public void onSpaceDetailsFetched() {
        this.container.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    public void onSpaceDetailsError() {
        this.progressBar.setVisibility(View.GONE);
        showErrorDialog(getContext());
    }

    public void setLogOutWarningVisibility(int visibility) {
        logoutCallout.setVisibility(visibility);
    }

    /**
     * A user who is already signed in is signed out before the new login starts. The activity must
     * match request code 11 when it handles the result.
     */
    private void launchSsoLoginActivity() {
        if (SessionState.getInstance(activity).isUserLoggedIn()) {
            AppStateUtil.onUserSignedOut(activity);
        }

        SSOLoginActivity.startForResult(activity, 11,
                launchSpace.getSsoUrl());
    }

    /**
     * The builder uses getContext() while the OK handler casts the context parameter. Both are the
     * hosting activity when called from onSpaceDetailsError.
     */
    private void showErrorDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                .setPositiveButton(R.string.OK, (dialog, which) -> {
                    dialog.dismiss();
                    ((SSOLoginSplashActivity) context).finish();
                })
                .show();
    }

    /**
     * For a build Build.isNormal accepts, the activity finishes with RESULT_CANCELED for its
     * caller. Otherwise finishAffinity closes this activity and those below it in the same task
     * affinity.
     */
    public void cancelLogin() {
        if (Build.isNormal(activity)) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            activity.finishAffinity();
        }
    }
}
