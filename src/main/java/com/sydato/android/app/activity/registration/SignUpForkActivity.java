/*
 * The entry screen where the user chooses between logging in and signing up, built from the
 * view_signup_fork layout. Static helpers launch it from a context, an activity or a fragment,
 * optionally with a login context string that getLoginContext returns later. When a child flow it
 * started returns, onActivityResult closes this screen for two result codes. RESULT_OK is passed
 * on to its own caller as RESULT_OK, and result code 648 is passed on as RESULT_CANCELED.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;

public class SignUpForkActivity extends ObservableActivity {

    private static final String KEY_LOGIN_CONTEXT = "loginContext";
    /**
     * Request codes for the login and sign-up flows started from this screen; onActivityResult
     * reacts only to these and to 20.
     */
    public static final int LOGIN_REQUEST = 10;
    public static final int SIGNUP_REQUEST = 647;

    public static Intent getIntent(Context context) {
        return new Intent(context, SignUpForkActivity.class);
    }

    public static void start(Context context) {
        Intent intent = getIntent(context);
        // With FLAG_ACTIVITY_FORWARD_RESULT, the result this screen sets goes to the launching
        // activity's own caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = getIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing when the fragment has no activity; startActivityFromFragment routes the result
     * back to that fragment.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = getIntent(activity);
            activity.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    public static void startForResult(Activity activity, int requestCode, String loginContext) {
        Intent intent = getIntent(activity);
        intent.putExtra(KEY_LOGIN_CONTEXT, loginContext);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, String loginContext) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = getIntent(activity);
            intent.putExtra(KEY_LOGIN_CONTEXT, loginContext);
            activity.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    /**
     * Null when no login context was passed at launch.
     */
    public String getLoginContext() {
        return getIntent().hasExtra(KEY_LOGIN_CONTEXT) ? getIntent().getStringExtra(KEY_LOGIN_CONTEXT) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_signup_fork);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or result codes leave the screen open. For example, requestCode 647
        // with RESULT_OK sets RESULT_OK and finishes.
        if (requestCode == LOGIN_REQUEST || requestCode == SIGNUP_REQUEST
                || requestCode == 20) {
            if (resultCode == 648) {
                setResult(Activity.RESULT_CANCELED);
                finish(); // this is a "modal" activity, after the login flow we should dismiss ourselves
            } else if (resultCode == Activity.RESULT_OK) {
                // pass the successful result on to our caller
                setResult(Activity.RESULT_OK);
                finish();

            }
        }
    }
}
