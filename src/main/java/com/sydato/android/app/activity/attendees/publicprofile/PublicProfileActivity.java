/*
 * Launch point for the profile screen: start() puts the User in the EXTRA_USER extra, and onCreate
 * reads it back with getParcelableExtra and hands it to the layout's PublicProfileView through
 * refresh().
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.rest.model.User;

/**
 * Someone's public profile (from the attendee lists, the feed, comments and mentions): hosts
 * PublicProfileView, which fetches the connection state and fills itself in.
 */
public class PublicProfileActivity extends ObservableActivity {

    public static final String EXTRA_USER = "user";

    /**
     * A null user opens nothing.
     */
    public static void start(Context context, User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(context, PublicProfileActivity.class);
        intent.putExtra(EXTRA_USER, user);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);
        // setContentView must run first so that findViewById on the next line can find
        // publicProfileView.
        User user = getIntent().getParcelableExtra(EXTRA_USER);
        ((PublicProfileView) findViewById(R.id.publicProfileView)).refresh(user);
    }
}
