/*
 * Gives FragmentResolver an AttendeesFragment. The fragment inflates AttendeesView as its whole
 * view and turns on its options menu in init. onCreateOptionsMenu builds a collapsible search item
 * whose text and expand or collapse events go to the view. The view's first refresh starts from
 * the menu code, after the view has the search item.
 */
package com.sydato.android.app.activity.attendees;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.fragment.GuideFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.util.Guide;

/**
 * The attendees module inside the guide container (and on its own screen through
 * AttendeesActivity): AttendeesView with its "All" and "Connections" pages, searched from the
 * action bar.
 */
public class AttendeesFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new AttendeesFragment();
    }

    public static class AttendeesFragment extends GuideFragment {

        /**
         * Set in onCreateView; the menu callbacks use it, so the menu has to be built after the
         * view exists.
         */
        private AttendeesView attendeesView;
        private MenuItem searchItem;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            attendeesView = (AttendeesView) inflater.inflate(R.layout.fragment_attendees, container, false);
            return attendeesView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // Returns early when a search item is already in the menu, so a repeated call adds no
            // second item. That return also skips the refresh at the end.
            if (menu.findItem(R.id.search) != null) {
                return;
            }
            searchItem = menu.add(Menu.NONE, R.id.search, Menu.NONE, R.string.SEARCH);
            searchItem.setIcon(R.drawable.ic_search);
            // Always shown as an icon and collapsible, so the SearchView expands in its place.
            MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            SearchView searchView = new SearchView(getActivity());
            searchView.setQueryHint(getString(R.string.SEARCH));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit and every text change both filter at once, so results follow each
                    // keystroke.
                    attendeesView.search(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    attendeesView.search(newText);
                    return true;
                }
            });
            MenuItemCompat.setActionView(searchItem, searchView);
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    attendeesView.onAttendeeSearchStarted();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing clears the filter with a null query before telling the view the
                    // search ended.
                    attendeesView.search(null);
                    attendeesView.onAttendeeSearchFinished();
                    return true;
                }
            });
            attendeesView.setSearchMenuItem(searchItem);
            // The first load waits for the search item, which refresh disables while loading.
            attendeesView.refresh();
        }

        @Override
        protected void init(Guide guide) {
            // Only turns on the menu; the rest of the setup happens in onCreateView and
            // onCreateOptionsMenu.
            setHasOptionsMenu(true);
        }
    }
}
