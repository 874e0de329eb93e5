/*
 * Row holder for attendees: it inflates the item layout with actions and inherits divider handling
 * and binding from ViewHolderUser.
 */
package com.sydato.android.app.activity.attendees;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderAttendee extends ViewHolderUser {

    public ViewHolderAttendee(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_item_with_actions, parent, false));
    }
}
