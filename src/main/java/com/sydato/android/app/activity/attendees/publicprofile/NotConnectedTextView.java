/*
 * Fills a single text line from a User: ProfileConnection.isConnected picks between clearing the
 * text and formatting PROFILE_NOT_CONNECTED with the user's first name.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;

/**
 * Tells the viewer why someone's contact details are hidden: they are not connected. Once the
 * connection is active the line is empty.
 */
public class NotConnectedTextView extends TextView {

    public NotConnectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(User user) {
        if (user == null || ProfileConnection.isConnected(user)) {
            setText(null);
        } else {
            // A missing first name is passed as an empty string, so the formatted message never
            // shows the literal word null.
            String name = user.getFirstName() == null ? "" : user.getFirstName();
            setText(getContext().getString(R.string.PROFILE_NOT_CONNECTED, name));
        }
    }
}
