package com.sydato.android.controller;

import android.app.Activity;

import com.sydato.android.R;
import com.sydato.android.app.dialog.AuthenticationDialog;
import com.sydato.android.app.dialog.LoginPrompt;
import com.sydato.android.network.ExternalSyncer;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

/**
 * The guide's "sync my planner" action: a signed-out user is asked to log in first; with the
 * planner set up (state 2) it syncs now, not yet set up (state 0) it asks for the planner's
 * credentials. While setting up or syncing it does nothing.
 */
public class MysSyncer {

    private final Activity activity;
    private final long guideId;

    public MysSyncer(Activity activity, long guideId) {
        this.activity = activity;
        this.guideId = guideId;
    }

    public void sync() {
        if (SessionState.getInstance(activity).getData() == null) {
            LoginPrompt.start(R.string.MYS_SIGN_IN_ALERT, activity);
            return;
        }
        int setupState = new MysSessionState(activity).getSetupState();
        if (setupState == 2) {
            ExternalSyncer.syncExternal((int) guideId, "MapYourShow", activity);
        } else if (setupState == 0) {
            AuthenticationDialog.start((int) guideId, activity);
        }
    }
}
