/*
 * Picks one of three states from the user's headline and whether the profile is the viewer's own.
 * It sets both text and visibility every time, so a reused view never keeps an earlier state.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;

/**
 * The speech-bubble line under a public profile's name: the user's headline. On one's own profile
 * without a headline it invites the user to write one; on someone else's it is hidden then.
 */
public class CalloutView extends TextView {

    public CalloutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(User user, boolean isCurrentUser) {
        // A null user is treated like one without a headline.
        String headline = user == null ? null : user.getHeadline();
        if (!TextUtils.isEmpty(headline)) {
            setText(headline);
            setVisibility(VISIBLE);
        } else if (isCurrentUser) {
            setText(R.string.PROFILE_ADD_HEADLINE);
            setVisibility(VISIBLE);
        } else {
            setText(null);
            setVisibility(GONE);
        }
    }
}
