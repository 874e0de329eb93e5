/*
 * Hosts the sign-up flow in a SignUpContainerView and hands back navigation and state saving to
 * it. The static start methods differ in how they launch. The plain starts forward the result to
 * the caller's own caller, and one of them first posts CreateUserData as a sticky EventBus event
 * for the container. Another logs an analytics event before starting, and startForResult expects a
 * result back.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.util.AnalyticsTrackerUtil;

import de.greenrobot.event.EventBus;

public class SignUpActivity extends ObservableActivity {

    private SignUpContainerView view;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT sends this activity's result to whoever started the
        // launching activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }

    public static void start(Context context, CreateUserData createUserData) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // Posted before starting, so the container finds it as a sticky event when it attaches and
        // moves on to the create-user page.
        EventBus.getDefault().postSticky(createUserData);
        context.startActivity(intent);
    }

    public static void start(Context context, String loginContext) {

        // Tracks a "GuideUserSignUp" event carrying the given login context, then starts normally.
        AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder()
                .setEvent("GuideUserSignUp")
                .addProperty("context", loginContext)
                .build());
        SignUpActivity.start(context);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SignUpActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // The container handles back itself while it can move to an earlier page; only when it
        // returns false does the activity close.
        if (!view.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        view = (SignUpContainerView) findViewById(R.id.container);
        // Must follow setContentView, because the container is looked up in the inflated layout.
        view.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        view.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
