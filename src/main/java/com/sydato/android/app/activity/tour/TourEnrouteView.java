/*
 * Serves as one page of the tour navigation pager, guiding the user to the next stop. It reads
 * guide, track and tour ids from the launching activity's intent in the constructor, before
 * persistence is queried. It finds its child views in `onFinishInflate`. Then `refresh` supplies
 * the stop, and `setAsFirstStop` or `onPageSelected` start tracking. On a GPS tour, a geofence
 * around the stop and a broadcast receiver detect arrival, which saves the location, records
 * metrics and notifies the listener. Without GPS, a "reached stop" button advances the page by
 * hand. Activity lifecycle calls are forwarded to the embedded map view. A device-position
 * detector switches the stop's audio between the voice-call and music streams. `onNextPage` and
 * `onDetachedFromWindow` release the location services, sensors and map.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.audio.AudioPlayerService;
import com.sydato.android.app.activity.tour.audio.DevicePositionDetector;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.guide.GuideTourStopImage;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.PermissionsUtil;

import java.util.List;

public class TourEnrouteView extends LinearLayout implements NavigationPageView {
    private GoogleGeofenceManager geofenceHelper;
    private TourStopGeofenceReceiver geofenceReceiver;
    private TourMetrics metrics;

    /**
     * Cast from the constructor's context, so this view can only be inflated inside an
     * `ObservableActivity`.
     */
    private final ObservableActivity activity;
    private GeofenceEventListener geofenceEventListener;

    private GuideTourStop tourStop;
    private String productIdentifier;
    /**
     * The ids stay 0 when the intent has no extras or reading them fails.
     */
    private long guideId = 0;
    private long trackId = 0;
    private long tourId = 0;
    /**
     * Set on geofence arrival; `onResume` replays the arrival so the listener is notified again
     * with a fresh location.
     */
    private boolean arrivedAtStop = false;
    private boolean firstStop = false;

    private static final float GEOFENCE_RADIUS = 30.48f; // 100 feet in meters

    private CircularMaskView circularMask;
    private TextView instructionLabel;
    private TextView stopName;
    private TourEnrouteMapView mapView;
    private TourProgressIndicatorView progressIndicator;
    private TourAudioPlayerView audioPlayerView;
    private ComponentButton reachedStopButton;

    private TourProgressPopupView progressPopup;
    private StopImagePopupView imagePopup;

    private final TourPersistence tourPersistence;
    private final TourPreferences tourPreferences;
    private NavigationPageClickListener pageClickListener;
    private GuideTour tour;
    private DevicePositionDetector devicePositionDetector;

    /**
     * Forwards activity lifecycle events to the map view, which needs them, and ties sensor
     * registration and arrival replay to resume and pause.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            mapView.onCreate(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            mapView.onResume();
            // Re-adds the marker and camera position and redraws the path after resuming.
            mapView.refresh(tourStop);
            if (audioPlayerView.isAudioAvailable()) {
                devicePositionDetector.registerListener();
            }
            if (arrivedAtStop) {
                arriveAtStop();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // The position sensors are released whenever the activity is not in the foreground.
            devicePositionDetector.unregisterListener();
            mapView.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mapView.onDestroy();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mapView.onSaveInstanceState(outState);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mapView.onLowMemory();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The geofence is registered only once the location permission request has been
            // granted.
            if (PermissionsUtil.requestedPermissionGranted(grantResults)
                    && requestCode == PermissionsUtil.REQUEST_CODE_LOCATION) {
                geofenceHelper.registerGeofence();
            }
        }
    };

    /**
     * Creates the progress popup lazily on the first click and refreshes it with the stop only
     * then; later stop changes reach it through `onPageSelected`.
     */
    private View.OnClickListener progressButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (progressPopup == null) {
                progressPopup = new TourProgressPopupView(progressIndicator, activity, productIdentifier,
                        guideId);
                progressPopup.setReachedStopClickListener(reachedStopClickListener);
                progressPopup.refresh(tourStop);
            }

            if (!progressPopup.isShowing()) {
                progressPopup.show();
            }
        }
    };

    /**
     * Declares arrival by hand. On a GPS tour, the current location is saved and reported;
     * otherwise null is reported. Both the reached and declaration events are recorded, then any
     * open popup closes and the pager moves on.
     */
    private OnClickListener reachedStopClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Location stopLocation = null;

            if (usingGps()) {
                stopLocation = geofenceHelper.getMyLocation();
                tourPreferences.saveLocation(stopLocation);
            }

            metrics.trackTourStopReached(guideId, tourStop, stopLocation);
            metrics.trackTourStopDeclaration(guideId, tourStop, stopLocation);

            if (progressPopup != null && progressPopup.isShowing()) {
                progressPopup.dismiss();
            }

            if (pageClickListener != null) {
                pageClickListener.onNextClicked();
            }
        }
    };

    /**
     * The event goes to the view's own handler first. A press shows the stop image. A release
     * while the popup is showing hides it. Only these two cases report the event as handled.
     */
    private OnTouchListener labelTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.onTouchEvent(event);
            boolean eventHandled = true;
            if (imagePopup != null && imagePopup.isShowing() && event.getAction() == MotionEvent.ACTION_UP) {
                dismissImagePopup();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showImagePopup();
            } else {
                eventHandled = false;
            }

            return eventHandled;
        }
    };

    /**
     * With no wired headset, a still device held near the mouth plays through the voice-call
     * stream (earpiece); any other position uses the music stream.
     */
    private DevicePositionDetector.Listener devicePositionListener = new DevicePositionDetector.Listener() {
        @Override
        public void onPositionUpdate(boolean deviceUnmoved, boolean nearToMouth) {
            if (!audioPlayerView.isWiredHeadsetOn()) {
                if (deviceUnmoved && nearToMouth) {
                    audioPlayerView.setStreamType(AudioManager.STREAM_VOICE_CALL);
                } else {
                    audioPlayerView.setStreamType(AudioManager.STREAM_MUSIC);
                }
            }
        }
    };

    /**
     * `extractIntentExtras` must run first, because the persistence lookup and the tour need
     * `guideId` and `tourId`. The tour must be loaded before `usingGps` decides whether geofence
     * objects exist.
     */
    public TourEnrouteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (ObservableActivity) context;
        extractIntentExtras();
        activity.activityObservable.register(activityObserver);

        tourPreferences = Persistence.TOUR_PREFERENCES.get();
        tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
        tour = tourPersistence.getGuideTour(tourId);

        if (usingGps()) {
            geofenceHelper = new GoogleGeofenceManager(getContext());
            geofenceReceiver = new TourStopGeofenceReceiver();
        }

        metrics = new TourMetrics();
        devicePositionDetector = new DevicePositionDetector(getContext());
        devicePositionDetector.setDevicePositionListener(devicePositionListener);
    }

    /**
     * The map view is only told about first-stop mode when the stop's rank is 0 or `showPath` is
     * set. The progress indicator must already be inflated. Position detection starts here only
     * for the first stop; other pages start it in `onPageSelected`.
     */
    public void setAsFirstStop(boolean firstStop, boolean showPath) {
        this.firstStop = firstStop;
        if (firstStop && instructionLabel != null) {
            instructionLabel.setText(R.string.PLEASE_PROCEED_TO);
        } else if (instructionLabel != null) {
            instructionLabel.setText(R.string.FOLLOW_THE_PATH_TO);
        }

        if (mapView != null && tourStop != null &&
                (tourStop.getRank().doubleValue() == 0 || showPath)) {
            mapView.setAsFirstStop(firstStop);
        }

        setEnroute(tourStop);
        progressIndicator.refresh(tourStop);

        if (usingGps()) {
            GeofenceReceiver.registerGeofenceReceiver(activity, geofenceReceiver);
            geofenceHelper.connect();
        }

        if (firstStop && audioPlayerView != null && audioPlayerView.isAudioAvailable()) {
            devicePositionDetector.registerListener();
        }
    }

    public void setGeofenceEventListener(GeofenceEventListener geofenceEventListener) {
        this.geofenceEventListener = geofenceEventListener;
    }

    /**
     * Order matters only in that each step reads the new `tourStop` field. The stop name is
     * cleared for a null stop, while the map, geofence and audio steps skip it.
     */
    public void refresh(GuideTourStop tourStop) {
        this.tourStop = tourStop;

        setStopName(this.tourStop);
        setMapView(this.tourStop);
        setGeofence(this.tourStop);
        setAudioPlayer(this.tourStop);
    }

    /**
     * Audio auto-plays here only for non-first stops; a first stop auto-plays when
     * `setAudioService` supplies the service.
     */
    @Override
    public void onPageSelected() {
        setEnroute(tourStop);
        if (usingGps()) {
            mapView.enableMyLocation();
        }
        progressIndicator.refresh(tourStop);

        if (progressPopup != null) {
            progressPopup.refresh(tourStop);
        }

        if (usingGps()) {
            GeofenceReceiver.registerGeofenceReceiver(activity, geofenceReceiver);
            geofenceHelper.connect();
        }

        if (audioPlayerView.isAudioAvailable()) {
            devicePositionDetector.registerListener();
        }


        if (!firstStop) {
            autoPlayAudio();
        }
    }

    /**
     * Tears down the location services, receiver, map, mask, sensors and audio as this page is
     * left.
     */
    @Override
    public void onNextPage() {
        if (usingGps()) {
            disconnectLocationServices();
            GeofenceReceiver.unregisterGeofenceReceiver(activity, geofenceReceiver);
        }

        mapView.cleanup();
        circularMask.cleanup();
        devicePositionDetector.unregisterListener();
        audioPlayerView.cleanup();
    }

    /**
     * Also triggers auto-play for a first stop, since its page selection may happen before the
     * service exists.
     */
    public void setAudioService(AudioPlayerService audioService) {
        if (audioPlayerView != null) {
            audioPlayerView.setAudioService(audioService);
        }
        if (firstStop) {
            autoPlayAudio();
        }
    }

    @Override
    public void setNavigationPageClickListener(NavigationPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        circularMask = (CircularMaskView) findViewById(R.id.circularMask);
        instructionLabel = (TextView) findViewById(R.id.instructionLabel);

        instructionLabel.setOnTouchListener(labelTouchListener);
        instructionLabel.setTextColor(AppThemeUtil.getColor(getContext(), R.color.navbar_text_main));

        stopName = (TextView) findViewById(R.id.stopName);
        stopName.setOnTouchListener(labelTouchListener);
        stopName.setTextColor(AppThemeUtil.getColor(getContext(), R.color.navbar_text_main));

        // The tour id is set before `onCreate`, using the bundle the activity may carry under the
        // "savedInstanceState" extra.
        mapView = (TourEnrouteMapView) findViewById(R.id.mapView);
        mapView.setTourId(tourId);
        mapView.onCreate(getSavedInstanceState());

        progressIndicator = (TourProgressIndicatorView) findViewById(R.id.progressIndicator);
        progressIndicator.setOnClickListener(progressButtonClickListener);

        audioPlayerView = (TourAudioPlayerView) findViewById(R.id.audioPlayer);
        audioPlayerView.setIconTintColor(R.color.navbar_text_main);
        reachedStopButton = (ComponentButton) findViewById(R.id.reachedStop);
        reachedStopButton.setOnClickListener(reachedStopClickListener);

        // GPS tours detect arrival automatically, so the manual button is hidden; `setAudioPlayer`
        // may later hide the player again when the stop has no media.
        if (usingGps()) {
            audioPlayerView.setVisibility(VISIBLE);
            reachedStopButton.setVisibility(GONE);
        } else {
            audioPlayerView.setVisibility(GONE);
            reachedStopButton.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mapView.onResume();
    }

    /**
     * Unregisters the lifecycle observer last so that no forwarded call reaches the cleaned-up map
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        devicePositionDetector.unregisterListener();

        if (usingGps()) {
            GeofenceReceiver.unregisterGeofenceReceiver(activity, geofenceReceiver);
            disconnectLocationServices();
        }

        circularMask.cleanup();
        mapView.cleanup();

        activity.activityObservable.unregister(activityObserver);
    }

    private void setStopName(GuideTourStop tourStop) {
        String stopText = tourStop != null ? tourStop.getName() : "";
        stopName.setText(stopText);
    }

    private void setMapView(GuideTourStop tourStop) {
        if (tourStop != null) {
            mapView.refresh(tourStop);
        }
    }

    private Bundle getSavedInstanceState() {
        Intent intent = activity.getIntent();
        return intent != null ? intent.getBundleExtra("savedInstanceState") : null;
    }

    /**
     * `geofenceHelper` is null on tours without GPS, hence the extra check.
     */
    private void disconnectLocationServices() {
        if (geofenceHelper != null && usingGps()) {
            geofenceHelper.unregisterGeofence();
            geofenceHelper.disconnect();
        }
    }

    /**
     * The popup and its image are created once; later stop changes do not reload the image.
     */
    private void showImagePopup() {
        if (imagePopup == null) {
            imagePopup = new StopImagePopupView(this);
            setPopupImage();
        }

        imagePopup.show();
    }

    private void dismissImagePopup() {
        if (imagePopup != null) {
            imagePopup.dismiss();
        }
    }

    /**
     * Uses the stop's first image file, resolved to a URI through the guide bundle of the current
     * product.
     */
    private void setPopupImage() {
        if (imagePopup != null && !TextUtils.isEmpty(productIdentifier) && tourStop != null) {
            String image = getStopImage(tourStop.getId());
            if (!TextUtils.isEmpty(image)) {
                GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
                Uri uri = guideBundle.getFileUri(image);
                imagePopup.setImage(uri);
            }
        }
    }

    /**
     * Returns the first stored image name, or "" when the stop has none.
     */
    private String getStopImage(long stopId) {
        List<GuideTourStopImage> images = tourPersistence.getTourStopImages(stopId);
        return !images.isEmpty() ? images.get(0).getImage() : "";
    }

    /**
     * The request id is the stop id as a string, which ties the geofence to this stop; a duration
     * of -1 keeps it registered until it is removed.
     */
    private void setGeofence(GuideTourStop tourStop) {
        if (tourStop != null && usingGps()) {
            // Enter transition, never expires
            Geofence geofence = new Geofence.Builder()
                    .setRequestId(String.valueOf(tourStop.getId()))
                    .setTransitionTypes(1)
                    .setCircularRegion(tourStop.getLatitude().floatValue(), tourStop.getLongitude().floatValue(), GEOFENCE_RADIUS)
                    .setExpirationDuration(-1L)
                    .build();

            geofenceHelper.setGeofence(geofence);
        }
    }

    /**
     * Stores a per-product, per-tour flag that the user is on the way to a stop.
     */
    private void setEnroute(GuideTourStop tourStop) {
        if (!TextUtils.isEmpty(productIdentifier) && tourStop != null) {
            tourPreferences.setEnrouteToStop(productIdentifier, tourStop.getTourId(), true);
        }
    }

    /**
     * Loads the stop's media for the current track, sets title, subtitle (tour name) and art
     * metadata, and attaches a tracker event. `INVISIBLE` keeps the player's layout space when no
     * media file resolves.
     */
    private void setAudioPlayer(GuideTourStop tourStop) {
        if (audioPlayerView != null && tourStop != null && !TextUtils.isEmpty(productIdentifier)) {
            GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());

            // Looks up the tour by the stop's own tour id instead of the `tourId` field.
            TourPersistence tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
            GuideTour tour = tourPersistence.getGuideTour(tourStop.getTourId());
            String tourName = tour != null ? tour.getName() : "";

            TourMediaFileManager mediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);
            long tourId = tourStop.getTourId();
            GuideTourMedia tourMedia = tourPersistence.getTourMediaByTrack(trackId, tourStop.getId(), true);
            Uri mediaFileUri = mediaFileManager.getMediaFileUri(getContext(), tourMedia);
            audioPlayerView.setAudioUri(mediaFileUri);

            String image = getStopImage(tourStop.getId());
            Uri imageFileUri = guideBundle.getFileUri(image);

            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString("android.media.metadata.DISPLAY_TITLE", tourStop.getName());
            metadataBuilder.putString("android.media.metadata.DISPLAY_SUBTITLE", tourName);
            metadataBuilder.putString("android.media.metadata.ART_URI", imageFileUri != null ? imageFileUri.toString() : "");
            audioPlayerView.setAudioMetadata(metadataBuilder.build());

            TrackerEvent audioPlayedTrackerEvent = metrics.createAudioPlayedTrackerEvent(guideId, tourId, tourMedia);
            audioPlayerView.setTrackerEvent(audioPlayedTrackerEvent);
            audioPlayerView.setVisibility(mediaFileUri != null ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Plays only when a wired headset is connected; metrics record whether auto-play happened.
     */
    private void autoPlayAudio() {
        boolean wiredHeadsetOn = audioPlayerView.isWiredHeadsetOn();
        metrics.setAutoPlayAudio(wiredHeadsetOn);
        if (wiredHeadsetOn) {
            audioPlayerView.play();
        }
    }

    /**
     * Used on resume: repeats arrival with the current location, but only on GPS tours.
     */
    private void arriveAtStop() {
        if (usingGps()) {
            arriveAtStop(geofenceHelper.getMyLocation());
        }
    }

    /**
     * Order: mark arrival, save the location, record the reached event, stop geofencing so arrival
     * is not reported twice, then notify the listener.
     */
    private void arriveAtStop(Location arrivalLocation) {
        arrivedAtStop = true;
        tourPreferences.saveLocation(arrivalLocation);
        metrics.trackTourStopReached(guideId, tourStop, arrivalLocation);
        disconnectLocationServices();

        if (geofenceEventListener != null) {
            geofenceEventListener.onArrived();
        }
    }

    /**
     * A tour that failed to load is treated as GPS-enabled.
     */
    private boolean usingGps() {
        return (tour == null || !tour.getGpsDisabled());
    }

    /**
     * A `RuntimeException` while parsing is printed and swallowed, leaving `productIdentifier`
     * null and the ids 0. Callers check the identifier with `TextUtils.isEmpty`.
     */
    private void extractIntentExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams params = new GuideParams(extras);
                    Guide guide = params.getGuide();

                    productIdentifier = guide != null ? params.getGuide().getProductIdentifier() : "";
                    guideId = guide != null ? guide.getGuideId() : 0;
                    trackId = extras.getLong("trackId");
                    tourId = extras.getLong("id");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reacts only to valid enter events and uses the location that triggered the geofence as the
     * arrival point.
     */
    public class TourStopGeofenceReceiver extends GeofenceReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            // 1 is the enter transition
            if (event != null && !event.hasError() && event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
                arriveAtStop(event.getTriggeringLocation());
            }
        }
    }
}
