/*
 * Supplies the two pages of the attendees pager: page 0 inflates the attendees list and page 1 the
 * connections list, in the order the constructor adds them. instantiateItem builds a fresh adapter
 * for each page and hands it to that page's container view. The click listeners resolve a tapped
 * row back to its user through the same container and adapter, open the public profile, then
 * notify the optional ItemSelectedListener. updateAttendee pushes a changed user into whichever
 * adapters exist.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.rest.model.User;
import com.sydato.android.ui.view.PageImpl;
import com.sydato.android.ui.view.ViewPagerAdapter;

public class AttendeesPagerAdapter extends ViewPagerAdapter {

    private final Context context;
    private ItemSelectedListener itemSelectedListener;
    private AttendeesAdapter attendeesAdapter;
    private AttendeesConnectionsAdapter connectionsAdapter;

    public AttendeesPagerAdapter(final Context context) {
        super(context);
        this.context = context;

        // The order of these calls fixes page positions; instantiateItem, getPageTitle and both
        // view getters assume attendees at 0 and connections at 1.
        add(R.layout.view_attendees_list);
        add(R.layout.view_attendees_connection_list);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view = super.instantiateItem(container, position);

        try {
            if (position == 0) {
                final AttendeesListContainerView listContainerView = (AttendeesListContainerView) view;
                // A new adapter replaces the stored one each time the page is instantiated, so
                // updateAttendee and the click listener use the latest one.
                attendeesAdapter = new AttendeesAdapter(context, attendeeClickListener);
                listContainerView.setAdapter(attendeesAdapter);
            } else if (position == 1) {
                final AttendeesConnectionListContainerView connectionListContainerView = (AttendeesConnectionListContainerView) view;
                connectionsAdapter = new AttendeesConnectionsAdapter(context, connectionClickListener);
                connectionListContainerView.setAdapter(connectionsAdapter);
            }

        } catch (ClassCastException e) {
            // A page whose root is not the expected container is logged and still returned,
            // without an adapter.
            e.printStackTrace();
        }

        return view;
    }

    private View.OnClickListener attendeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped row is mapped to its adapter position through page 0's container and then
            // looked up in attendeesAdapter, so page 0 must be instantiated.
            int adapterPosition = getAttendeesListView().getChildAdapterPosition(view);
            User clickedUser = attendeesAdapter.getItem(adapterPosition);
            PublicProfileActivity.start(context, clickedUser);

            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected();
            }
        }
    };

    private View.OnClickListener connectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same lookup as for attendees, but through page 1's container and connectionsAdapter.
            int adapterPosition = getAttendeesConnectionListView().getChildAdapterPosition(view);
            final User clickedUser = connectionsAdapter.getItem(adapterPosition);
            PublicProfileActivity.start(context, clickedUser);

            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected();
            }
        }
    };

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled as connections.
        if (position == 0) {
            return context.getResources().getString(R.string.ALL);
        } else {
            return context.getResources().getString(R.string.CONNECTIONS);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void updateAttendee(User user) {
        // A null user is ignored, and adapters for pages not yet instantiated are skipped.
        if (user != null) {
            if (attendeesAdapter != null) {
                attendeesAdapter.updateUser(user);
            }

            if (connectionsAdapter != null) {
                connectionsAdapter.updateUser(user);
            }
        }
    }

    public AttendeesAdapter getAttendeesAdapter() {
        return attendeesAdapter;
    }

    public AttendeesConnectionsAdapter getConnectionsAdapter() {
        return connectionsAdapter;
    }

    protected void add(final int layoutResId) {
        addPage(new PageImpl(layoutResId));
    }

    protected AttendeesListContainerView getAttendeesListView() {
        try {
            // Returns null when the page has no view yet, the index is out of range or the view is
            // not the expected container.
            PageImpl page = (PageImpl) getItem(0);
            if (page == null || page.getView() == null) {
                return null;
            }

            return (AttendeesListContainerView) page.getView();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected AttendeesConnectionListContainerView getAttendeesConnectionListView() {
        try {
            PageImpl page = (PageImpl) getItem(1);
            if (page == null || page.getView() == null) {
                return null;
            }

            return (AttendeesConnectionListContainerView) page.getView();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    public interface ItemSelectedListener {

        void onItemSelected();

    }

}
