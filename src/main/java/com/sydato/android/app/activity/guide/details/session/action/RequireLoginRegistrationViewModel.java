/*
 * Supplies button and status wording and icons for sessions that require sign-in, switching on
 * whether a user is signed in and whether the session is waitlisted, and falling back to the
 * default model otherwise. Both flags are fixed at construction, so callers build a new instance
 * to reflect a changed state.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;

public class RequireLoginRegistrationViewModel extends DefaultRegistrationViewModel {

    private final boolean loggedIn;
    private final boolean waitlist;

    @Override
    protected String getMainAddText() {
        // Signed in and waitlisted joins the waitlist, and signed in alone registers; signed out,
        // the prompt is to sign in, naming the waitlist when waitlisted.
        return loggedIn && waitlist ? context.getString(R.string.JOIN_WAITLIST) :
                loggedIn ? context.getString(R.string.REGISTER_FOR_SESSION) :
                waitlist ? context.getString(R.string.SIGN_IN_TO_JOIN_WAITLIST) :
                context.getString(R.string.SIGN_IN_TO_REGISTER);
    }

    @Override
    protected String getMainRemoveText() {
        return loggedIn && waitlist ? context.getString(R.string.EXIT_WAITLIST) : context.getString(R.string.UNREGISTER);
    }

    @Override
    protected int getMainAddIcon() {
        // If logged in, then defer to default behavior, but if not logged in then hide the icon
        return loggedIn ? super.getMainAddIcon() : 0;
    }

    @Override
    protected int getMainRemoveIcon() {
        // If logged in, then defer to default behavior, but if not logged in then hide the icon
        return loggedIn ? super.getMainRemoveIcon() : 0;
    }

    @Override
    public String getStatusString() {
        return waitlist ? context.getString(R.string.SESSION_FULL) : super.getStatusString();
    }

    @Override
    public int getStatusIcon() {
        // A waitlisted session shows the full-space icon, highlighted when already added.
        return waitlist ? (added ? R.drawable.ic_fb_space_full_highlight : R.drawable.ic_fb_space_full) : super.getStatusIcon();
    }

    public RequireLoginRegistrationViewModel(SessionDetailsContext context, boolean added, boolean loggedIn, boolean waitlist) {
        super(added, context);
        this.loggedIn = loggedIn;
        this.waitlist = waitlist;
    }
}
