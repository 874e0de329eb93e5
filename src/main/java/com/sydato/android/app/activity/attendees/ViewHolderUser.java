/*
 * Base RecyclerView holder for user rows. It looks up two optional divider views once, and
 * configure binds the user, the click handlers and the divider visibility on each bind. Subclasses
 * pass their own inflated layout to the View constructor.
 */
package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;

public class ViewHolderUser extends RecyclerView.ViewHolder {

    private View rowKeyline;
    private View lastRowKeyline;

    public ViewHolderUser(View itemView) {
        super(itemView);

        // Either divider may be missing from a layout; configure checks both for null so that such
        // layouts can share this holder.
        rowKeyline = itemView.findViewById(R.id.divider);
        lastRowKeyline = itemView.findViewById(R.id.dividerLast);
    }

    public ViewHolderUser(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_item, parent, false));
    }

    /**
     * itemView must be an AttendeeItemView because it is cast to set the item and the listener.
     * Passing null for a listener keeps whatever a recycled row had before. Example:
     * displayDivider true and lastElement false shows the row divider and hides the last-row one.
     */
    public void configure(
            AttendeeItemView.ItemActionListener listener,
            View.OnClickListener onClickListener,
            User user,
            boolean displayDivider, boolean lastElement) {
        if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener);
        }

        if (listener != null) {
            ((AttendeeItemView)itemView).setItemActionListener(listener);
        }
        ((AttendeeItemView)itemView).setItem(user);

        if (rowKeyline != null) {
            rowKeyline.setVisibility(displayDivider ? View.VISIBLE : View.GONE);
        }
        if (lastRowKeyline != null) {
            lastRowKeyline.setVisibility(lastElement ? View.VISIBLE : View.GONE);
        }
    }
}
