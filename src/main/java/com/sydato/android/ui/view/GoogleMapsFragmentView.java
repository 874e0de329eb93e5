/*
 * Wraps a Google Maps MapView inside a host activity and plots POIs, guide events and ad hoc
 * schedule items as markers, driven by flags and id lists in an arguments bundle. The constructor
 * wires the views and requests the map asynchronously. onMapReady checks the location permission;
 * once it is held, whether at once, through the permission result or on resume after the
 * permission button, setLocationAndInitMap configures the map and starts the LoadMarkers
 * background task. That task resolves ids through the guide's DAO session into MarkerMetaData, and
 * displayMarkers adds the markers on the UI thread while filling markerHashMap so info-window
 * clicks can open the POI or event screen. The camera frames one marker, all markers, or the
 * guide's home location when none resolve.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.AdHocScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.details.Details;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.feature.schedule.adhoc.Location;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiCategoryLookup;
import com.sydato.android.guide.GuidePoiCategoryLookupDao;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.guide.GuideScheduleTrackLookup;
import com.sydato.android.guide.GuideScheduleTrackLookupDao;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.Constants;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GoogleMapsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.PermissionsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * The instance itself is passed to getMapAsync and set as the marker-click and info-window-click
 * listener, so those callbacks all share the fields below.
 */
public class GoogleMapsFragmentView implements GoogleMap.CancelableCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Only GuideLocation rows whose map reference equals this value become markers; locations for
     * any other map reference are skipped.
     */
    public static final String GMAPS_MAP_REF = "gmaps";
    /**
     * Host activity; its observable forwards resume and permission-result events to
     * activityObserver.
     */
    private final ObservableActivity activity;
    private com.google.android.gms.maps.MapView mapView;
    /**
     * Last marker tapped or focused through moveToMarker, exposed through getCurrentMarker.
     */
    private com.google.android.gms.maps.model.Marker currentMarker;
    private ProgressBar loading;
    private ImageButton mapsHomeButton;
    private GoogleMap map;
    private Context context;
    private Button updateButton;
    private View errorView;
    private Guide guide;
    /**
     * Links each marker placed on the map to its metadata, so an info-window click can recover the
     * object type and id; entries are added by displayMarkers and createHomeMarker.
     */
    Map<com.google.android.gms.maps.model.Marker, MarkerMetaData> markerHashMap = new HashMap<>();

    private Bundle arguments;
    /**
     * Zoom used when focusing a single marker; read from the guide summary, with 15 used when the
     * summary gives 0.
     */
    private int defaultZoom;
    /**
     * Set from "simpleflg"; when true, onMapReady skips the home button, the permission check and
     * marker loading.
     */
    private boolean hideButtons = false;
    /**
     * Set from "locflg"; markers are only loaded when this is true.
     */
    private boolean locationFlag = true;
    /**
     * Set from "searchflg" and only exposed through getSearchFlag.
     */
    private boolean searchFlag = true;
    /**
     * Google Maps map type constant, replaced by setMapType from the "terrain" argument.
     */
    private int mapType = 1; // normal
    private ComponentEmptyState mapPermissionView;
    private View mapPermissionButton;
    /**
     * Lets moveToMarker jump out to a wide zoom only before its first animation.
     */
    private boolean isFirstCameraAnimation = true;
    /**
     * Marker at the guide's own location, created lazily by the home button or when no other
     * marker resolves.
     */
    private com.google.android.gms.maps.model.Marker homeMarker;


    /**
     * Loads marker metadata off the UI thread because it queries the databases, then places the
     * markers on the UI thread in onPostExecute.
     */
    private class LoadMarkers extends AsyncTask<Void, Void, List<MarkerMetaData>> {
        /**
         * Runs on the thread that creates the task, so the spinner is visible before any query
         * starts; displayMarkers hides it again.
         */
        public LoadMarkers() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<MarkerMetaData> doInBackground(Void... voids) {
            // getPoiMarkers returns a new ArrayList, so event markers can be appended to it; POI
            // markers come first in the result.
            List<MarkerMetaData> pois = getPoiMarkers();
            pois.addAll(getEventMarkers());
            return pois;
        }

        @Override
        protected void onPostExecute(List<MarkerMetaData> markerMetaDatas) {
            super.onPostExecute(markerMetaDatas);
            displayMarkers(markerMetaDatas);
        }
    }

    /**
     * Zoom level of the wide view the camera jumps to before animating in.
     */
    private static final int DEFAULT_ZOOMED_OUT_LEVEL = 10;
    /**
     * Static, so it is shared by all instances; set when the permission button is tapped, it tells
     * onResume to re-check the permission and finish the map setup.
     */
    private static boolean PERMISSION_ACCESSED = false;

    /**
     * Receives forwarded activity callbacks; registered in the constructor and unregistered before
     * a detail screen is opened or in onFinish.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onResume() {
            super.onResume();
            // Acts once per button tap: the flag is cleared after setup, so later resumes do not
            // load the markers again.
            if (PERMISSION_ACCESSED && PermissionsUtil.hasLocationPermission(context)) {
                mapPermissionView.setVisibility(View.GONE);
                mapsHomeButton.setVisibility(View.VISIBLE);
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setAllGesturesEnabled(true);
                setLocationAndInitMap();
                PERMISSION_ACCESSED = false;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // 20 is the location permission request code
            if (requestCode == 20) {
                // On grant this repeats the setup from onMapReady; on denial gestures are disabled
                // and the permission panel is shown over the map with its background at 70 percent
                // opacity.
                if (PermissionsUtil.requestedPermissionGranted(grantResults)) {
                    map.setMyLocationEnabled(true);
                    map.getUiSettings().setMyLocationButtonEnabled(true);
                    mapsHomeButton.setVisibility(View.VISIBLE);
                    setLocationAndInitMap();
                    mapPermissionView.setVisibility(View.GONE);
                } else {
                    loading.setVisibility(View.GONE);
                    map.getUiSettings().setAllGesturesEnabled(false);
                    mapsHomeButton.setVisibility(View.GONE);
                    mapPermissionView.setVisibility(View.VISIBLE);
                    mapPermissionView.getBackground().setAlpha(ColorUtil.percentTo255Scale(ALPHA_PERCENT_LEVEL));
                }
            }

            // Hides the spinner if it is still showing after any permission result, including
            // request codes other than 20.
            if (loading != null && loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Opacity, in percent, of the permission panel background when location access is denied.
     */
    private static final int ALPHA_PERCENT_LEVEL = 70;

    /**
     * The context must be an ObservableActivity, since it is cast to one to register the observer;
     * savedInstanceState is forwarded to MapView.onCreate.
     */
    public GoogleMapsFragmentView(final Context context, final View view, final Guide guide, Bundle arguments, final Bundle savedInstanceState) {
        this.context = context;
        this.guide = guide;
        this.arguments = arguments;
        // Runs before getMapAsync so the flags and default zoom are set before onMapReady reads
        // them.
        readExtras();
        activity = (ObservableActivity) context;
        activity.activityObservable.register(activityObserver);
        mapView = (com.google.android.gms.maps.MapView) view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        loading = (ProgressBar) view.findViewById(R.id.loadingGoogleMaps);
        mapsHomeButton = (ImageButton) view.findViewById(R.id.mapsHomeButton);
        // Requests the GoogleMap; this instance receives it in onMapReady.
        mapView.getMapAsync(this);
        errorView = view.findViewById(R.id.errorView);
        mapPermissionView = (ComponentEmptyState) view.findViewById(R.id.permissionView);
        // The permission message is formatted with the app name.
        mapPermissionView.setTitle(context.getResources().getString(R.string.LOCATION_PERMISSION_MAP_MESSAGE, context.getResources().getString(R.string.app_name)));
        mapPermissionButton = mapPermissionView.getButton();
        mapPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the request so the observer's onResume completes setup once the permission
                // is granted.
                PERMISSION_ACCESSED = true;
                PermissionsUtil.showLocationRequest(activity, R.string.LOCATION_PERMISSION_MAP_MESSAGE, false);
            }
        });
        updateButton = (Button) view.findViewById(R.id.updateButton);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        if (this.map == null) {
            showUpdateGoogleMapsError();
            mapsHomeButton.setVisibility(View.GONE);
        } else {
            // With simpleflg set nothing else is configured: no home button listener, no
            // permission check and no markers.
            if (hideButtons)
                mapsHomeButton.setVisibility(View.GONE);
            else {
                mapsHomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The home marker is created on first use and reused on later taps.
                        if (homeMarker == null) createHomeMarker();
                        moveToMarker(homeMarker);
                    }
                });
                // Without the permission a request is shown; the observer completes setup after a
                // grant.
                if (locationFlag && !hideButtons) {
                    if (PermissionsUtil.hasLocationPermission(context)) {
                        mapPermissionView.setVisibility(View.GONE);
                        this.map.getUiSettings().setMyLocationButtonEnabled(true);
                        this.map.setMyLocationEnabled(true);
                        mapsHomeButton.setVisibility(View.VISIBLE);
                        setLocationAndInitMap();
                    } else {
                        PermissionsUtil.showLocationRequest((Activity) context, R.string.LOCATION_PERMISSION_MAP_MESSAGE, true);
                    }
                }
            }
        }
    }

    private void showUpdateGoogleMapsError() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleMapsUtil.launchGoogleMapsInPlayStore(updateButton.getContext());
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Flags arrive as strings: only exactly "1" turns a flag on, any other value turns it off, and
     * a missing key keeps the field default. The default zoom is read only when arguments exist.
     */
    private void readExtras() {
        if (arguments != null) {
            if (arguments.containsKey("searchflg")) {
                searchFlag = arguments.getString("searchflg").equals("1");
            }

            if (arguments.containsKey("locflg")) {
                locationFlag = arguments.getString("locflg").equals("1");
            }

            if (arguments.containsKey("simpleflg")) {
                hideButtons = arguments.getString("simpleflg").equals("1");
            }
            defaultZoom = guide.getSummary().location.zoom;
            // A zoom of 0 in the summary is treated as unset.
            if (defaultZoom == 0) defaultZoom = 15;
        }
    }

    /**
     * Maps the terrain argument to a Google Maps type: "k" and "h" both give 4 (hybrid), while
     * empty, "m" or any other value gives 1 (normal). Without the key the current mapType is kept
     * and reapplied.
     */
    private void setMapType(Bundle arguments) {
        if (arguments.containsKey("terrain")) {
            String terrain = arguments.getString("terrain");
            if(TextUtils.isEmpty(terrain)) {
                mapType = 1; // default
            } else if(terrain.equals("m")) {
                mapType = 1; // normal
            } else if(terrain.equals("k")) {
                mapType = 4; // satellite with labels
            } else if(terrain.equals("h")) {
                mapType = 4; // hybrid
            } else {
                mapType = 1; // normal
            }
        }
        map.setMapType(mapType);
    }

    public boolean getSearchFlag() {
        return searchFlag;
    }

    public boolean getHideButtonsFlag() {
        return hideButtons;
    }

    public com.google.android.gms.maps.MapView getMapView() {
        return mapView;
    }

    public com.google.android.gms.maps.model.Marker getCurrentMarker() {
        return currentMarker;
    }

    private void addMarkersAndFocus() {
        // Each call starts a new task; the map must already exist because onPostExecute adds
        // markers to it.
        new LoadMarkers().execute();
    }


    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        currentMarker = marker;
        return false;
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {

        // Looks up the tapped marker's metadata; a marker without an entry does nothing.
        MarkerMetaData markerMetaData = markerHashMap.get(marker);
        if (markerMetaData != null) {
            // type 2 is a POI, type 1 is an event
            if (markerMetaData.type == Constants.TYPE_POI) {
                // Unregisters the observer before starting the detail screen, so this view no
                // longer reacts to the activity's resume or permission callbacks.
                activity.activityObservable.unregister(activityObserver);
                Intent intent = PoiActivity.getIntent(context, guide.getGuideId(), markerMetaData.objectId, null);
                context.startActivity(intent);
            } else if (markerMetaData.type == Constants.TYPE_EVENT) {
                activity.activityObservable.unregister(activityObserver);
                Intent intent = EventDetailsActivity.getIntent(context.getApplicationContext(), guide.getGuideId(), markerMetaData.objectId);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Collects POI ids from the comma-separated "poicreate" list, the single "poi" id and every
     * POI in the "catcreate" categories, then turns each stored POI into one marker per Google
     * Maps location. Example: poicreate "3,7" and poi "9" give ids 3, 7 and 9; an id with no row
     * is skipped, and an id listed twice is looked up twice.
     */
    private List<MarkerMetaData> getPoiMarkers() {
        List<String> poiIdStrings;

        if (arguments.containsKey("poicreate")) {
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list and more
            // ids are added below.
            poiIdStrings = new ArrayList<>(Arrays.asList(arguments.getString("poicreate").split(",")));
        } else {
            poiIdStrings = new ArrayList<>();
        }

        if (arguments.containsKey("poi")) {
            // "geninfo" is not a numeric id; no POI markers are loaded for it.
            if ("geninfo".equalsIgnoreCase(arguments.getString("poi"))) {
                // Returning here also drops any ids from "poicreate" and "catcreate".
                return new ArrayList<>();
            }
            poiIdStrings.add(arguments.getString("poi"));
        }

        // Database session for the current guide, looked up by its guide id.
        DaoSession daoSession = Persistence.GUIDE_SESSION.get((long) guide.getGuideId());

        if (arguments.containsKey("catcreate")) {
            List<String> poiCategoryIds = Arrays.asList(arguments.getString("catcreate").split(","));
            // The set removes duplicates when a POI belongs to several of the requested
            // categories.
            Set<String> poiIdSet = new HashSet<>();
            for (GuidePoiCategoryLookup gpcl : daoSession.getGuidePoiCategoryLookupDao().queryBuilder().where(GuidePoiCategoryLookupDao.Properties.PoiCategoryId.in(poiCategoryIds)).list()) {
                poiIdSet.add(String.valueOf(gpcl.getPoiId()));
            }
            poiIdStrings.addAll(poiIdSet);
        }


        GuidePoiDao guidePoiDao = daoSession.getGuidePoiDao();
        GuideLocationDao guideLocationDao = daoSession.getGuideLocationDao();

        List<MarkerMetaData> mapMarkersMetaData = new ArrayList<>();

        for (String id : poiIdStrings) {
            GuidePoi poi = guidePoiDao.load(Long.valueOf(id));
            if (poi != null) {
                List<MarkerMetaData> poiMarkersMetaData = createMarkerMetaDataFromDetails(poi, guideLocationDao);
                if (!poiMarkersMetaData.isEmpty()) {
                    mapMarkersMetaData.addAll(poiMarkersMetaData);
                }
            }
        }

        return mapMarkersMetaData;
    }

    /**
     * Copies the ad hoc item's location fields into a Location; latitude and longitude are set
     * only when non-null, otherwise the Location keeps its own defaults.
     */
    private Location getAdHocScheduleLocation(AdHocScheduleItem adHocScheduleItem) {
        Location location = new Location();

        location.setName(adHocScheduleItem.getLocationName());
        location.setAddress(adHocScheduleItem.getLocationAddress());
        if (adHocScheduleItem.getLocationLat() != null) {
            location.setLatitude(adHocScheduleItem.getLocationLat());
        }
        if (adHocScheduleItem.getLocationLon() != null) {
            location.setLongitude(adHocScheduleItem.getLocationLon());
        }
        location.setStreet(adHocScheduleItem.getLocationStreet());
        location.setCity(adHocScheduleItem.getLocationCity());
        location.setZipcode(adHocScheduleItem.getLocationZipcode());
        location.setState(adHocScheduleItem.getLocationState());
        location.setCountry(adHocScheduleItem.getLocationCountry());

        return location;
    }

    /**
     * Gathers event ids from "eventcreate", "event", "adHocSchedule" and the events of the
     * "trackcreate" schedules. Each id is looked up both as a guide event and as an ad hoc
     * schedule item, so one id can yield markers from both tables.
     */
    private List<MarkerMetaData> getEventMarkers() {
        List<String> eventIdStrings;

        if (arguments.containsKey("eventcreate")) {
            eventIdStrings = new ArrayList<>(Arrays.asList(arguments.getString("eventcreate").split(",")));
        } else {
            eventIdStrings = new ArrayList<>();
        }

        if (arguments.containsKey("event")) {
            eventIdStrings.add(arguments.getString("event"));
        }

        if (arguments.containsKey("adHocSchedule")) {
            eventIdStrings.add(arguments.getString("adHocSchedule"));
        }

        DaoSession daoSession = Persistence.GUIDE_SESSION.get((long) guide.getGuideId());

        if (arguments.containsKey("trackcreate")) {
            List<String> scheduleIds = Arrays.asList(arguments.getString("trackcreate").split(","));
            // The set removes duplicates when an event belongs to several of the requested
            // schedules.
            Set<String> eventIdSet = new HashSet<>();
            for (GuideScheduleTrackLookup lookup : daoSession.getGuideScheduleTrackLookupDao().queryBuilder().where(GuideScheduleTrackLookupDao.Properties.ScheduleId.in(scheduleIds)).list()) {
                eventIdSet.add(String.valueOf(lookup.getEventId()));
            }
            eventIdStrings.addAll(eventIdSet);
        }

        GuideEventDao guideEventDao = daoSession.getGuideEventDao();
        GuideLocationDao guideLocationDao = daoSession.getGuideLocationDao();
        // Ad hoc items are read from the app database rather than the guide session; a new session
        // is opened on each call.
        AdHocScheduleItemDao adHocScheduleItemDao = new GuidebookDatabase(context).newAppSession().getAdHocScheduleItemDao();

        List<MarkerMetaData> mapMarkersMetaData = new ArrayList<>();

        for (String id : eventIdStrings) {
            GuideEvent guideEvent = guideEventDao.load(Long.valueOf(id));
            if (guideEvent != null) {
                List<MarkerMetaData> markerMetaData = createMarkerMetaDataFromDetails(guideEvent, guideLocationDao);
                if (!markerMetaData.isEmpty()) {
                    mapMarkersMetaData.addAll(markerMetaData);
                }
            }

            // unique() returns null when no row matches, so ids that exist only as guide events
            // skip this branch.
            AdHocScheduleItem adHocEvent = adHocScheduleItemDao.queryBuilder().where(AdHocScheduleItemDao.Properties.Id.eq(id)).unique();
            if (adHocEvent != null) {
                List<MarkerMetaData> markerMetaData = createMarkerMetaDataFromAdHocScheduleDetailsDetails(getAdHocScheduleLocation(adHocEvent), adHocEvent);
                if (!markerMetaData.isEmpty()) {
                    mapMarkersMetaData.addAll(markerMetaData);
                }
            }
        }

        return mapMarkersMetaData;
    }

    /**
     * Replaces the markers on the map with those for one POI or event; when the object is unknown
     * or has no Google Maps location, nothing changes and the old markers stay.
     */
    public void displayMaker(final int type, final int objectId) {
        final List<MarkerMetaData> markerMetaDataList = getMarkerMetaDataList(type, objectId);
        if (markerMetaDataList != null && !markerMetaDataList.isEmpty()) {
            if (!markerHashMap.isEmpty()) {
                for (com.google.android.gms.maps.model.Marker key : markerHashMap.keySet()) {
                    key.remove();
                }
            }
            displayMarkers(markerMetaDataList);
        }
    }

    /**
     * Display the marker for the given object after a short delay.
     */
    public void displayMarkerDelayed(final int type, final int objectId) {
        // The Handler is bound to the calling thread's looper, so this must be called on a thread
        // with a looper, normally the main thread; the marker is shown 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayMaker(type, objectId);
            }
        }, 500);
    }

    /**
     * Returns null for an unknown type or a missing row, and an empty list when the object has no
     * Google Maps location; displayMaker treats both as nothing to show.
     */
    private List<MarkerMetaData> getMarkerMetaDataList(int type, int objectId) {
        DaoSession daoSession = Persistence.GUIDE_SESSION.get((long) guide.getGuideId());
        GuideLocationDao guideLocationDao = daoSession.getGuideLocationDao();
        if (type == Constants.TYPE_POI) {
            GuidePoi poi = daoSession.getGuidePoiDao().load((long) objectId);
            if (poi != null) {
                return createMarkerMetaDataFromDetails(poi, guideLocationDao);
            }
        } else if (type == Constants.TYPE_EVENT) {
            GuideEvent event = daoSession.getGuideEventDao().load((long) objectId);
            if (event != null) {
                return createMarkerMetaDataFromDetails(event, guideLocationDao);
            }
        }
        return null;
    }

    /**
     * Location ids are stored as one pipe-separated string: "12|40" gives [12, 40]. A part that is
     * not a number is logged to Crashlytics with the object's id and type and skipped, so "12|x"
     * gives [12]; an empty string gives an empty list.
     */
    private List<Long> parseLocationIdsFromDetails(Details details) {
        List<Long> locationIds = new ArrayList<>();

        String guidePoiLocationString = details.getLocationString();
        if (!TextUtils.isEmpty(guidePoiLocationString)) {
            // The pipe is escaped because split takes a regular expression.
            String[] ids = guidePoiLocationString.split("\\|");
            for (String id : ids) {
                try {
                    locationIds.add(Long.valueOf(id));
                } catch (NumberFormatException ex) {
                    CrashlyticsUtil.setKeyObjectIdAndType(details.getId(), details.getType());
                    Crashlytics.logException(ex);
                }
            }
        }

        return locationIds;
    }

    /**
     * Produces one marker per location id that exists and belongs to Google Maps, all sharing the
     * object's type, id and name; coordinates are narrowed to float before being stored as double.
     */
    private List<MarkerMetaData> createMarkerMetaDataFromDetails(Details details, GuideLocationDao guideLocationDao) {
        List<MarkerMetaData> poiMarkersMetaData = new ArrayList<>();

        List<Long> locationIds = parseLocationIdsFromDetails(details);

        for (Long id : locationIds) {
            GuideLocation guideLocation = guideLocationDao.load(id);
            if (guideLocation != null && GMAPS_MAP_REF.equals(guideLocation.getMapRef())) {
                poiMarkersMetaData.add(new MarkerMetaData(details.getType(), details.getId(), details.getName(), guideLocation.getLatitude().floatValue(), guideLocation.getLongitude().floatValue()));
            }
        }

        return poiMarkersMetaData;
    }

    /**
     * getAdHocScheduleLocation always returns a new Location, so each ad hoc item yields exactly
     * one marker.
     */
    private List<MarkerMetaData> createMarkerMetaDataFromAdHocScheduleDetailsDetails(Location location, AdHocScheduleItem item) {
        List<MarkerMetaData> poiMarkersMetaData = new ArrayList<>();

        if (location != null) {
            // ad hoc schedule items are shown as events (type 1)
            poiMarkersMetaData.add(new MarkerMetaData(Constants.TYPE_EVENT, item.getId(), item.getTitle(), location.getLatitude(), location.getLongitude()));
        }

        return poiMarkersMetaData;
    }

    /**
     * Must run on the UI thread once map is set. Adds one marker per entry, records it in
     * markerHashMap and widens the bounds; then one marker is focused through moveToMarker,
     * several are framed by a jump to zoom 10 at the bounds centre followed by an animation
     * fitting all of them with 100 px padding, and an empty list falls back to the home marker.
     */
    private void displayMarkers(List<MarkerMetaData> mapMarkersMetaData) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Holds the last marker added, which is the only one when the list has a single entry.
        com.google.android.gms.maps.model.Marker marker = null;
        for (MarkerMetaData meta : mapMarkersMetaData) {
            LatLng placeLL = new LatLng(meta.latitude, meta.longitude);

            builder.include(placeLL);

            final MarkerOptions markerOptions = new MarkerOptions().position(placeLL).title(meta.name);
            marker = map.addMarker(markerOptions);

            markerHashMap.put(marker, meta);
        }
        // The listeners are set after the markers so clicks on them reach onMarkerClick and
        // onInfoWindowClick.
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);

        // Hides the spinner that LoadMarkers showed.
        loading.setVisibility(View.GONE);

        if (mapMarkersMetaData.size() > 0) {
            if (mapMarkersMetaData.size() == 1) {
                moveToMarker(marker);
            } else {
                LatLngBounds bounds = builder.build();

                //first move camera backwards, a long distance
                CameraUpdate zoomOut = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), DEFAULT_ZOOMED_OUT_LEVEL);
                map.moveCamera(zoomOut);

                //now zoom to contain markers
                int padding = 100;
                CameraUpdate zoomIn = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                map.animateCamera(zoomIn);
            }
        } else {
            createHomeMarker();
            moveToMarker(homeMarker);
        }
    }

    @Override
    public void onFinish() {
        activity.activityObservable.unregister(activityObserver);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Immutable description of one marker: object type (Constants.TYPE_POI or TYPE_EVENT), object
     * id, title and coordinates.
     */
    class MarkerMetaData {
        private final int type;
        private final long objectId;
        private final String name;
        private final double latitude;
        private final double longitude;

        MarkerMetaData(int type, long objectId, String name, double latitude, double longitude) {
            this.type = type;
            this.objectId = objectId;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }

    }

    /**
     * Builds the marker at the guide's summary location, titled with its name and with the
     * formatted address as snippet; its metadata uses type POI and id -1.
     */
    private void createHomeMarker() {
        com.sydato.android.model.Location location = guide.getSummary().location;
        MarkerMetaData markerMetaData = new MarkerMetaData(Constants.TYPE_POI, -1L, location.name, location.latitude, location.longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .title(location.name)
                .snippet(location.formattedAddress());
        homeMarker = map.addMarker(markerOptions);
        markerHashMap.put(homeMarker, markerMetaData);
    }

    /**
     * Null markers are ignored. The first call jumps the camera to zoom 10 on the marker, so the
     * animation to defaultZoom (15 unless the guide sets one) zooms in from a wide view; later
     * calls animate from wherever the camera is. The info window opens only if the animation
     * finishes, not if it is cancelled.
     */
    private void moveToMarker(com.google.android.gms.maps.model.Marker marker) {
        if (marker != null) {
            currentMarker = marker;

            // At init, zoom out first before focusing on home marker or current location
            if (isFirstCameraAnimation) {
                CameraUpdate zoomOut = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), DEFAULT_ZOOMED_OUT_LEVEL);
                map.moveCamera(zoomOut);
                isFirstCameraAnimation = false;
            }

            CameraUpdate zoomToMarker = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), defaultZoom);
            map.animateCamera(zoomToMarker, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (marker != null) marker.showInfoWindow();
                }
                @Override
                public void onCancel() {}
            });
        }
    }

    /**
     * Every caller invokes this only once the permission is held and the map exists; it disables
     * the toolbar, enables zoom controls, applies the map type and starts marker loading, so each
     * call loads and adds the markers again.
     */
    private void setLocationAndInitMap() {
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        MapsInitializer.initialize(context);
        setMapType(arguments);
        addMarkersAndFocus();
    }
}
