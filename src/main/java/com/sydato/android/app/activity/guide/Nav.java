/*
 * Static navigation helpers for guide screens. The action bar shows a close icon as its up button.
 * A slide-in animation plays only on a fresh create, and a slide-out plays on any resume after the
 * first.
 */
package com.sydato.android.app.activity.guide;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;

public class Nav {

    public static void setUpActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_actionbar_close);
    }

    public static void setTransitionOnCreate(AppCompatActivity activity, boolean creating) {
        Intent intent = activity.getIntent();
        // No slide-in when the screen is being restarted, when ContainerActivity has just paused,
        // or when this is not the first create.
        if (!intent.getBooleanExtra("RESTARTED", false) && !ContainerActivity.justPaused && creating) {
            activity.overridePendingTransition(R.anim.slide_start_in, R.anim.slide_start_out);
        }
    }

    public static void setTransitionOnResume(AppCompatActivity activity, boolean creating) {
        // creating is false only on resumes after the first, meaning the user came back to this
        // screen.
        if (!creating) {
            activity.overridePendingTransition(R.anim.slide_end_in, R.anim.slide_end_out);
        }
    }
}
