/*
 * Hosts one MapFragment at a time for a guide, chosen through the map spinner in MapActivityView,
 * and mirrors the child's region selection in that view. When its view is created it picks the
 * first map from the arguments, or else from the last map saved in MapPreferences. Setting the
 * spinner item leads to onMapSelected and setMap, which makes a new child MapFragment, swaps it in
 * with a posted transaction and saves the choice. Search result clicks arrive on the EventBus and
 * drop pins. While the view exists, the fragment is registered as the guide's MapViewer, so map
 * requests are shown here.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.controller.MapViewer;
import com.sydato.android.controller.MapViewerFactory;
import com.sydato.android.controller.PinDropper;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.LocationSectionData;
import com.sydato.android.model.MapParams;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.persistence.MapPreferences;
import com.sydato.android.ui.view.MapActivityView;
import com.sydato.android.ui.view.MapSpinner;
import com.sydato.android.util.LogUtil;

import de.greenrobot.event.EventBus;

public class MapContainerFragment extends GuideFragment implements MapFragment.MapFragmentListener {

    private static final String TAG = MapContainerFragment.class.getCanonicalName();

    private GuideMapDao mapDao;
    private MapPreferences mapPreferences;
    private MapFragment currentFragment;
    private GuideMap currentMap;
    private MapActivityView view;
    /**
     * A value of -1 means no location is waiting. showLocation sets it when the map has to change,
     * and setMap uses it and then resets it.
     */
    private int pendingLocationId = -1;

    private PinDropper pinDropper;

    public MapContainerFragment()  {
        // Because the instance is retained, fields such as currentMap survive a configuration
        // change while onCreateView runs again.
        this.setRetainInstance(true);
    }

    /**
     * EventBus calls the onEventMainThread handlers on the main thread. Each handler closes the
     * search UI and then pins the clicked item.
     */
    public void onEventMainThread(EventSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinEvent(event.item.eventId, getActivity());
    }

    public void onEventMainThread(PoiSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinPoi(event.item.poiId, getActivity());
    }

    public void onEventMainThread(LocationSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinLocation(event.item.getLocationId(), getActivity());
    }

    @Override
    public void onRegionSelected(RegionSelection selection) {
        view.showSelection();
        view.setSelection(selection);
    }

    @Override
    public void onRegionSelectionChanged(RegionSelection selection) {
        view.setSelection(selection);
    }

    @Override
    public void onRegionUnselected() {
        view.showNoSelection();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The share item, if the menu has one, gets a map-specific title and always shows in the
        // bar.
        MenuItem item = menu.findItem(R.id.share);
        if (item != null) {
            item.setTitle(R.string.SHARE_MAP);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // The search item is added only when it is missing, so building the menu again does not
        // add a second one.
        if (menu.findItem(R.id.search_map) == null) {
            MenuItem search = menu.add(0, R.id.search_map, 0, R.string.SEARCH_HINT).setIcon(R.drawable.ic_actionbar_search);
            MenuItemCompat.setShowAsAction(search, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.search_map) {
            view.openSearch();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_map, container, false);

        // session comes from GuideFragment, so it must be ready before onCreateView.
        mapDao = session.getGuideMapDao();
        pinDropper = new PinDropper(getGuide(), getActivity());

        view = new MapActivityView(fragmentView, getGuide(), (AppCompatActivity) getActivity());
        view.setListener(new MapActivityView.Listener() {
            @Override
            public void onMapSelected(GuideMap map) {
                setMap(map);
            }
        });

        mapPreferences = new MapPreferences(getGuide().getGuideId(), getActivity());

        // Map parameters in the arguments win; the saved map preference is only a fallback.
        if (!setSelectionFromIntent(getArguments())) {
            setSelectionFromPreferences();
        }

        // The handlers use view and pinDropper, which exist only between this point and
        // onDestroyView, where registration is undone.
        EventBus.getDefault().register(MapContainerFragment.this);

        startHandleMapView();

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        stopHandleMapView();
        pinDropper = null;
        EventBus.getDefault().unregister(MapContainerFragment.this);
        super.onDestroyView();
    }

    /**
     * Returns true if some action was taken, false otherwise
     */
    public boolean onBackPressed() {
        // Returns true only when a child map exists and had a selection to clear; the view then
        // shows its no-selection state.
        boolean cleared = false;
        if (currentFragment != null) {
            if (currentFragment.clearSelection()) {
                view.showNoSelection();
                cleared = true;
            }
        }
        return cleared;
    }

    private boolean setSelectionFromPreferences() {
        long mapId = mapPreferences.getMapPreference();
        // MapPreferences uses -1 to mean that no map has been saved.
        if (mapId == -1) {
            return false;
        } else {
            showLocation(-1, mapId);
            return true;
        }
    }

    private boolean setSelectionFromIntent(Bundle params) {
        // Arguments are read through MapParams. A map id of -1 means they named no map.
        MapParams extras = new MapParams(params);
        long mapId = extras.getMapId();
        if (mapId == -1) {
            return false;
        } else {
            showLocation(extras.getLocationId(), mapId);
            return true;
        }
    }

    /**
     * Example: if map 3 is already shown and location 12 is asked for, the child selects location
     * 12 at once. For another map, or for location -1, 12 (or -1) is kept as pending and the
     * spinner is set, so the next setMap passes it to the new child.
     */
    private void showLocation(int locationId, long mapId) {
        if (mapId == -1) {
            return;
        }

        GuideMap guideMap = mapDao.load(mapId);
        // An id with no row in the map table is ignored and the current map stays.
        if (guideMap == null) {
            return;
        }

        if (currentMap != null && currentMap.equals(guideMap) && locationId != -1) {
            currentFragment.setSelectionFromLocationId(locationId);
        } else {
            pendingLocationId = locationId;
            view.setSpinnerItem(new MapSpinner.MapSpinnerItem(guideMap));
        }
    }

    private void setMap(GuideMap map) {
        // The map id is narrowed from Long to int for MapParams. Any pending location goes into
        // the new child's arguments.
        MapParams params = new MapParams((int) map.getId().longValue(), getGuide().getGuideId());
        if (pendingLocationId != -1) {
            params.setLocationId(pendingLocationId);
        }

        if (currentFragment != null) {
            // Detaching the old child's listener stops its late region callbacks from reaching
            // this container.
            currentFragment.setListener(null);
        }

        currentFragment = new MapFragment();
        currentFragment.setArguments(params.toBundle());
        currentFragment.setListener(this);

        // The swap is posted to the main looper, so it runs after the current callback. SwitchMap
        // reads currentFragment when it runs, so two setMap calls before it runs both commit the
        // newest fragment.
        new Handler(Looper.getMainLooper()).post(new SwitchMap());

        currentMap = map;

        // Saving the map id lets setSelectionFromPreferences reopen the same map next time.
        mapPreferences.saveMapPreference(currentMap.getId());

        pendingLocationId = -1;
    }

    @Override
    public void setRegionCount(int count) {
        view.setRegionCount(count);
    }

    private class SwitchMap implements Runnable {

        @Override
        public void run() {
            try {
                // commit throws IllegalStateException when the fragment state has already been
                // saved. The exception is logged and the swap is skipped.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, currentFragment)
                        .commit();
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Share content is built from currentMap when each getter is called, so a map must have been
     * set before sharing.
     */
    private class MapShareable implements Sharer.Shareable {

        @Override
        public String getTitle() {
            return getString(R.string.SHARE_MESSAGE_MAP_EMAIL_SUBJECT, currentMap.getName(), getGuide().getName());
        }

        @Override
        public String getContent() {
            return getString(R.string.SHARE_MESSAGE_MAP_EMAIL, currentMap.getName(), getGuide().getName(), makeShareUrl());
        }

        @Override
        public String getShareMessage() {
            return getString(R.string.SHARE_MESSAGE_CHOOSER, getString(R.string.MAP_TITLE));
        }

        @Override
        public TrackerEvent getTrackerEvent() {
            // The analytics event records a social share of content type "Map" with the guide and
            // map ids.
            return new TrackerEventBuilder()
                    .setEvent("SocialShare")
                    .addProperty("guide_id", getGuide().getGuideId())
                    .addProperty("content_type", "Map")
                    .addProperty("content_id", currentMap.getId())
                    .build();
        }

        private String makeShareUrl() {
            return String.format("http://%s/guide/%d/map/%d/", getString(R.string.app_host_http), getGuide().getGuideId(), currentMap.getId());
        }
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new MapShareable();
    }

    /**
     * A map request first updates this container through showLocation, then starts the hosting
     * activity's own class with the parameters as extras.
     */
    private class ContainerMapViewer implements MapViewer {

        @Override
        public void viewMap(MapParams params, Context context) {
            showLocation(params.getLocationId(), params.getMapId());
            Intent intent = new Intent(context, getActivity().getClass());
            params.setAsExtras(intent);
            context.startActivity(intent);
        }
    }

    private void startHandleMapView() {
        // The viewer is registered under the guide id and removed in onDestroyView through
        // stopHandleMapView.
        MapViewerFactory.setViewer(getGuide().getGuideId(), new ContainerMapViewer());
    }

    private void stopHandleMapView() {
        MapViewerFactory.removeViewer(getGuide().getGuideId());
    }
}
