/*
 * Row holder that only inflates the attendee alert banner layout without attaching it to the
 * parent; it binds no data and keeps no view references.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sydato.android.R;

public class ViewHolderAttendeeAlertBanner extends RecyclerView.ViewHolder {
    public ViewHolderAttendeeAlertBanner(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_alert_banner, parent, false));
    }
}
