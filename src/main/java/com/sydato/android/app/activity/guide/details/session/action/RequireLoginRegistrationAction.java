/*
 * Registration action that requires a logged-in user before the add completes. When nobody is
 * logged in, finishing the add opens SignUpForkActivity with request code 10. A later OK result
 * rechecks the login and tries to finish again.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.util.GlobalsUtil;

public class RequireLoginRegistrationAction extends RegistrationAction {
    private static final int REQUEST_CODE = 10;
    private boolean loggedIn;

    public RequireLoginRegistrationAction(SessionActionView view, boolean added, boolean loggedIn) {
        super(view, added);

        this.loggedIn = loggedIn;
    }

    @Override
    protected void onUserFinishAdding() {
        // Logged in: finish normally. Logged out: open sign-up unless remindMinutesBefore is -1.
        if (loggedIn) {
            super.onUserFinishAdding();
        } else if (this.remindMinutesBefore != -1) {
            SignUpForkActivity.startForResult(activity, REQUEST_CODE);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code resumes adding. Any other result resets the
        // stored reminder to 0.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            loggedIn = (GlobalsUtil.CURRENT_USER != null);
            onUserFinishAdding();
        } else {
            remindMinutesBefore = 0;
        }
    }
}
