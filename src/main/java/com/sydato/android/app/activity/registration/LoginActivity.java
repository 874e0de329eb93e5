/*
 * Hosts SignUpView and forwards its saved state. Callers pick among four starters, with or without
 * a result and with or without a login context in the intent. While started, the screen listens on
 * the bus for a missing account and hands over to SignUpActivity.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;

import de.greenrobot.event.EventBus;

/**
 * Logging in: email and password or a sign-in provider (SignUpView). Closes with RESULT_OK once
 * signed in. An account that does not exist yet goes on to sign-up's profile page.
 */
public class LoginActivity extends ObservableActivity {

    private static final String KEY_LOGIN_CONTEXT = "loginContext";

    private SignUpView view;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * loginContext says where the login was asked for, for analytics.
     */
    public static void start(Context context, String loginContext) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_LOGIN_CONTEXT, loginContext);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, String loginContext) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(KEY_LOGIN_CONTEXT, loginContext);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Null when the screen was started without a login context.
     */
    public String getLoginContext() {
        return getIntent().getStringExtra(KEY_LOGIN_CONTEXT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_signup);
        view = (SignUpView) findViewById(R.id.signUpView);
        // The view restores its own state from the same bundle it writes in onSaveInstanceState.
        view.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a NeedCreateUserEvent posted while the
        // screen is hidden is not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        view.onSaveInstanceState(outState);
    }

    /**
     * The account does not exist: sign-up takes over with what is known of it (posted sticky by
     * the presenter) and hands its result on to this screen's caller.
     */
    public void onEventMainThread(CredentialsPresenter.NeedCreateUserEvent event) {
        Intent intent = new Intent(this, SignUpActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result request on to SignUpActivity,
        // so a caller that used startForResult gets SignUpActivity's result. finish then removes
        // the login screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
