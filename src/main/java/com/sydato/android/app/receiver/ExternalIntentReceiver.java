package com.sydato.android.app.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.AccountUtil;

/**
 * Entry point for external URIs; finishes itself once the URI is handed off or login does not succeed.
 */
public class ExternalIntentReceiver extends ObservableActivity {

    protected static final int LOGIN_REQUEST_CODE = 10;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        launchUri(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchUri(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void launchUri(final Intent intent) {

        // SSO clients must be signed in before any URI is opened; the observer relaunches the same
        // intent after a successful login.
        if (AccountUtil.isSSOClient() && !SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
            // if not logged in already, present the SSO Login modal
            Activity activity = (Activity) mContext;
            attachObserver(intent, mContext);
            SSOLoginActivity.startForResult(activity, LOGIN_REQUEST_CODE);
        } else {
            if (Build.isStandalone(this)) {
                Build.initializeStandalone(this);
                GuideSet.initialize(mContext.getApplicationContext());
            }

            // Throws if the intent carries no data URI.
            UriLauncher.launch(intent.getData().toString(), this);

            // end activity
            this.finish();
        }
    }

    /**
     * Receives callbacks when activities finish. If the user successfully logs in,
     * it re-launches the given intent.
     */
    private void attachObserver(final Intent intent, final Context context) {

        ActivityDelegate.Observer observer = new ActivityDelegate.Observer() {

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

                // user has signed in, launch the passed intent
                if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
                    // Unregistering happens even on failure or an unrelated request code, so the
                    // observer fires at most once.
                    launchUri(intent);
                } else {
                    ((Activity) context).finish();
                }

                ((ObservableActivity) context).activityObservable.unregister(this);
                return super.onActivityResult(requestCode, resultCode, data);
            }
        };
        ((ObservableActivity) context).activityObservable.register(observer);
    }
}
