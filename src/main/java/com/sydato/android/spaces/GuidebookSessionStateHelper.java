/*
 * Answers whether a user is logged in from the SessionState singleton for the application
 * instance, so callers need no Context of their own.
 */
package com.sydato.android.spaces;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.persistence.SessionState;

public class GuidebookSessionStateHelper implements SessionStateHelper {
    @Override
    public boolean isUserLoggedIn() {
        return SessionState.getInstance(GuidebookApplication.INSTANCE).isUserLoggedIn();
    }
}
