/*
 * Map screen for the current guide. A GoogleMapsFragmentView builds and holds the map; this
 * fragment forwards lifecycle calls to its MapView, adds menu items for search, opening the
 * external maps app and, when login is enabled, the avatar menu, and warns when location services
 * are off. Search is a custom action bar view: choosing the search item hides it and opens the
 * search view, and closing search shows the item again. While the view exists the fragment is
 * registered on the default EventBus, where clicks on event or POI results close the search and
 * ask the map view to show the matching marker.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.ui.view.BaseMapSearchView;
import com.sydato.android.ui.view.GoogleMapSearchView;
import com.sydato.android.ui.view.GoogleMapsFragmentView;
import com.sydato.android.util.Constants;
import com.sydato.android.util.GoogleMapsUtil;

import de.greenrobot.event.EventBus;

public class GoogleMapsFragment extends GuideFragment {
    private GoogleMapsFragmentView view;

    private ActionBar actionBar;
    private GoogleMapSearchView searchView;
    private Menu menu;

    /**
     * onOpen does nothing; onClose shows the search item hidden when search opened and removes the
     * custom action bar view.
     */
    private final BaseMapSearchView.Listener searchListener = new BaseMapSearchView.Listener() {
        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {
            if(menu != null) {
                MenuItem item = menu.findItem(R.id.search_map);
                if(item != null) {
                    item.setVisible(true);
                }
            }
            actionBar.setDisplayShowCustomEnabled( false );
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_google_maps, container, false);
        view = new GoogleMapsFragmentView(getActivity(), layout, getGuide(), getArguments(), savedInstanceState);

        // Registration is tied to the view and paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        checkForLocationService();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // MapView needs each of these lifecycle callbacks forwarded to it to manage the map.
        view.getMapView().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        view.getMapView().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view.getMapView().onDestroy();
    }

    @Override
    public void onLowMemory() {
        view.getMapView().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Kept so searchListener can find the search item later.
        this.menu = menu;

        // The search item is added only when the view allows search and does not hide buttons; the
        // findItem checks avoid adding it or the avatar menu twice when the menu is built again.
        if(view.getSearchFlag() && !view.getHideButtonsFlag()) {
            if(menu.findItem(R.id.search_map) == null) {
                MenuItem search = menu.add(0, R.id.search_map, 0, R.string.SEARCH_HINT).setIcon(R.drawable.ic_actionbar_search);
                MenuItemCompat.setShowAsAction(search, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        // Group 100 with SHOW_AS_ACTION_NEVER keeps this item in the overflow menu.
        MenuItem showNativeMapMenu = menu.add(100, R.id.show_native_map, 0, R.string.OPEN_IN_MAPS);
        showNativeMapMenu.setIcon( R.drawable.gmap_button_popout );
        MenuItemCompat.setShowAsAction(showNativeMapMenu, MenuItem.SHOW_AS_ACTION_NEVER);

        if(Build.isLoginEnabled( getContext() ) ) {
            if(menu.findItem(R.id.avatarMenu) == null) {
                inflater.inflate( R.menu.avatar_menu, menu );
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if(item.getItemId() == R.id.search_map) {
            // Hidden while search is open; searchListener.onClose shows it again.
            item.setVisible(false);

            handled = openSearch();
        } else if (item.getItemId() == R.id.show_native_map ) {
            // The map view's current marker is passed so the external app can open at it.
            GoogleMapsUtil.startNativeMap( getActivity(), getGuide(), view.getCurrentMarker() );
            handled = true;
        }else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    // -------------------------------------------------------------------------------------------
    // Search

    private ActionBar initActionBar() {
        // Installs the search layout as the custom action bar view each time search opens.
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setCustomView( R.layout.view_google_map_search );
        actionBar.setDisplayShowCustomEnabled( true );

        return actionBar;
    }

    private GoogleMapSearchView initSearchView() {
        // The custom view's root must be a GoogleMapSearchView for this cast; it gets the guide,
        // the guide's database and the shared listener.
        GoogleMapSearchView searchView = (GoogleMapSearchView)actionBar.getCustomView();
        searchView.setGuide(getGuide());
        searchView.setDatabase(getGuide().getDatabase(getActivity()));
        searchView.setListener(searchListener);

        return searchView;
    }

    /**
     * Returns true only when it opened search; when search is already open it returns false and
     * the menu click is reported unhandled.
     */
    private boolean openSearch() {
        boolean open = false;

        // Each open builds a fresh action bar view and search view.
        if (searchView == null || !searchView.isOpen()) {
            open = true;

            actionBar = initActionBar();
            searchView = initSearchView();

            searchView.open();
        }

        return open;
    }

    /**
     * searchView must already exist, and only openSearch sets it; returns whether search was open
     * and got closed.
     */
    private boolean closeSearch() {
        boolean closed = false;

        if (searchView.isOpen()) {
            closed = true;
            searchView.close();
        }

        return closed;
    }

    /**
     * EventBus calls this by its method name on the main thread, hence the unused warning
     * suppression.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(EventSectionData.ItemClick event) {
        closeSearch();

        // Search is closed before the marker for the clicked event is shown.
        view.displayMarkerDelayed(Constants.TYPE_EVENT, event.item.eventId);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PoiSectionData.ItemClick event) {
        closeSearch();

        // Same flow as for events, with the POI id.
        view.displayMarkerDelayed(Constants.TYPE_POI, event.item.poiId);
    }

    private void checkForLocationService() {
        // Nothing is shown when location services are on.
        if (GoogleMapsUtil.isLocationServiceEnabled(getActivity())) return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getString(R.string.GMAPS_LOCATION_SETTINGS));
        alertDialogBuilder.setPositiveButton(getString(R.string.CONTINUE_STRING),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        // Continue opens the system location settings screen; Cancel only closes
                        // the dialog.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getActivity().startActivity(intent);
                    }
                });
        alertDialogBuilder.setNegativeButton(getString(R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
