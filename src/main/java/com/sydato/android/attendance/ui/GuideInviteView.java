/*
 * Guide-level variant of InviteView. It reports itself as a guide and supplies the guide message
 * strings.
 */
package com.sydato.android.attendance.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;

public class GuideInviteView extends InviteView {
    public GuideInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getTitle() {
        // Gives the welcome-back title only when the inherited state is EMAIL_ENTERED and the
        // invite-only title otherwise; state is checked on every call.
        int titleRes = state == STATE.EMAIL_ENTERED ? R.string.WELCOME_BACK : R.string.INVITE_ONLY;
        return getContext().getString(titleRes);
    }

    @Override
    protected boolean isGuide() {
        return true;
    }

    @Override
    protected int getLoggedOutMessageRes() {
        return R.string.GUIDE_INVITE_LOGGED_OUT_MESSAGE;
    }

    @Override
    protected int getWrongAccountMessageRes() {
        return R.string.GUIDE_INVITE_WRONG_ACCOUNT_MESSAGE;
    }

    @Override
    protected int getLoggedOutNewAccountMessageRes() {
        return R.string.GUIDE_INVITE_LOGGED_OUT_NEW_ACCOUNT_MESSAGE;
    }

}
