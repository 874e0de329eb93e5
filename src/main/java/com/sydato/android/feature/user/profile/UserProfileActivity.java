package com.sydato.android.feature.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;

/**
 * The current user's own profile (opened from the avatar in the guide menu): the profile header
 * with the messages, alerts and connections tabs of UserProfileContainerView.
 */
public class UserProfileActivity extends ObservableActivity {

    private static final String EXTRA_REDIRECTED = "redirected";

    /**
     * True while the profile on screen was opened on someone else's behalf (a redirect such as a
     * notification), not by the user: such an open does not mark the alerts as visited.
     */
    public static boolean REDIRECTED = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        REDIRECTED = getIntent().getBooleanExtra(EXTRA_REDIRECTED, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
    }

    @Override
    protected void onDestroy() {
        REDIRECTED = false;
        super.onDestroy();
    }
}
