/*
 * sync decides from two stored states. Without session data it shows the sign-in prompt; otherwise
 * MysSessionState's setup state chooses between an external sync and the credentials dialog. Any
 * other setup value reaches neither branch, so nothing happens.
 */
package com.sydato.android.controller;

import android.app.Activity;

import com.sydato.android.R;
import com.sydato.android.app.dialog.AuthenticationDialog;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

/**
 * The guide menu's "sync my planner": a signed-in user whose external planner is set up syncs it;
 * one not set up yet is asked for the planner's credentials first; one not signed in is asked to
 * sign in. While a sync or a setup runs, a tap does nothing.
 */
public class MysSyncer {

    private static final String EXTERNAL_SERVICE = "MapYourShow";

    private final Activity activity;
    private final int guideId;

    public MysSyncer(Activity activity, long guideId) {
        this.activity = activity;
        this.guideId = (int) guideId;
    }

    public void sync() {
        // The signed-in test here is whether session data exists.
        if (SessionState.getInstance(activity).getData() == null) {
            LoginPrompt.start(R.string.MYS_SIGN_IN_ALERT, activity);
            return;
        }
        int setupState = new MysSessionState(activity).getSetupState();
        if (setupState == MysSessionState.SETUP_COMPLETE) {
            ExternalSyncer.syncExternal(guideId, EXTERNAL_SERVICE, activity);
        } else if (setupState == MysSessionState.NOT_SETUP) {
            AuthenticationDialog.start(guideId, activity);
        }
    }
}
