/*
 * Row holder for the button that expands or collapses the incoming-requests list. configure labels
 * the button from the given action and, on click, posts an AdjustIncomingRequestsEvent carrying
 * that same action on the default EventBus, leaving the list change to its subscribers.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

import de.greenrobot.event.EventBus;

public class ViewHolderAdjustIncomingRequest extends RecyclerView.ViewHolder {

    private TextView adjustIncomingRequestsButton;

    public ViewHolderAdjustIncomingRequest(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adjust_incoming_requests, parent, false));

        adjustIncomingRequestsButton = (TextView)itemView.findViewById(R.id.adjustIncomingRequestsButton);
    }

    /**
     * Any action other than VIEW_LESS gets the "view all" label; the listener is replaced on each
     * bind, so a recycled row posts the latest action.
     */
    public void configure(final AdjustIncomingRequestsEvent.IncomingRequestViewAction viewAction) {
        adjustIncomingRequestsButton.setText(adjustIncomingRequestsButton.getContext().getResources().getString(viewAction == AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_LESS ? R.string.VIEW_LESS : R.string.VIEW_ALL));
        adjustIncomingRequestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AdjustIncomingRequestsEvent(viewAction));
            }
        });
    }
}
