/*
 * Row holder that inflates the no-incoming-requests layout through ViewHolderUser, so its divider
 * lookups and configure are inherited unchanged.
 */
package com.sydato.android.app.activity.attendees;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderNoIncomingRequest extends ViewHolderUser {

    public ViewHolderNoIncomingRequest(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_incoming_requests, parent, false));
    }
}
