/*
 * Shows one tour stop as a pager page: its image, name, description, photo count, audio player,
 * progress indicator and a next button. The constructor reads guide and track ids from the
 * activity's intent and opens persistence for that guide, onFinishInflate binds the child views,
 * and refresh(stop) then fills them from a GuideTourStop. While the page is selected and audio
 * exists, a device position detector switches the audio stream depending on whether the user
 * stands at the stop. It is registered on page selection and on activity resume, and unregistered
 * on pause, next page and detach.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.audio.AudioPlayerService;
import com.sydato.android.app.activity.tour.audio.DevicePositionDetector;
import com.sydato.android.app.activity.tour.gallery.TourGalleryActivity;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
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
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.Guide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TourStopView extends LinearLayout implements NavigationPageView {

    private ImageView stopImageView;
    private TextView stopName;
    private TourDescriptionView descriptionView;
    private TourAudioPlayerView audioPlayerView;
    private TourProgressIndicatorView progressIndicator;
    private TourProgressPopupView progressPopup;
    private TextView numPhotos;

    private TextView nextButtonLabel;
    private ImageView nextButtonIcon;

    /**
     * Null only in layout-editor previews; otherwise the hosting context, which must be an
     * ObservableActivity or the constructor's cast fails.
     */
    private final ObservableActivity activity;
    private NavigationPageClickListener pageClickListener;

    private String productIdentifier;
    private long guideId = 0l;
    private long trackId = 0l;

    private GuideTourStop tourStop;
    private TourPersistence tourPersistence;
    private TourPreferences tourPreferences;
    private DevicePositionDetector devicePositionDetector;
    private TourListenTutorialDialogFragment listenTutorialDialog;

    private TourMetrics tourMetrics;

    /**
     * Follows the activity lifecycle so position updates stop while the activity is paused and
     * resume only if the current stop has audio.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {

        @Override
        public void onResume() {
            if (audioPlayerView.isAudioAvailable()) {
                devicePositionDetector.registerListener();
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            devicePositionDetector.unregisterListener();
            super.onPause();
        }
    };

    /**
     * Picks the stream audio plays on from where the device is; a wired headset short-circuits
     * this so the current stream is kept.
     */
    private DevicePositionDetector.Listener devicePositionListener = new DevicePositionDetector.Listener() {
        @Override
        public void onPositionUpdate(boolean closeToRoute, boolean closeToStop) {
            if (audioPlayerView.isWiredHeadsetOn()) {
                return;
            }

            // Both flags must hold: near the route but not the stop, or the reverse, still counts
            // as away and selects the music stream.
            boolean locatedAtStop = closeToRoute && closeToStop;

            if (locatedAtStop) {
                // Being at the stop makes the listening tutorial unnecessary, so it is closed
                // before switching to the voice-call stream.
                dismissListenTutorialDialog();
                audioPlayerView.setStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                audioPlayerView.setStreamType(AudioManager.STREAM_MUSIC);
            }
        }
    };

    /**
     * Builds the progress popup lazily on first tap and fills it with the stop current at that
     * moment; later stops reach it through refresh.
     */
    private View.OnClickListener progressButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (progressPopup == null) {
                progressPopup = new TourProgressPopupView(progressIndicator, activity, productIdentifier, guideId);
                progressPopup.refresh(tourStop);
            }

            if (!progressPopup.isShowing()) {
                progressPopup.show();
            }
        }
    };

    private View.OnClickListener stopImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tourStop != null) {
                TourGalleryActivity.start(activity, guideId, tourStop.getId());
            }
        }
    };

    /**
     * Runs before onFinishInflate, so child views are still null here and only non-view state is
     * set up.
     */
    public TourStopView(Context context, AttributeSet attrs){
        super(context, attrs);
        if (!isInEditMode()) {
            this.activity = (ObservableActivity) context;
            // Must run before the persistence lookup below, which is keyed by the guideId this
            // fills in.
            extractIntentExtras();

            activity.activityObservable.register(activityObserver);

            tourPreferences = Persistence.TOUR_PREFERENCES.get();
            tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
            tourMetrics = new TourMetrics();

            devicePositionDetector = new DevicePositionDetector(getContext());
            devicePositionDetector.setDevicePositionListener(devicePositionListener);
            setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd));
        } else {
            activity = null;
        }
    }

    /**
     * Does nothing before inflation, because both branches need the next-button label and icon to
     * exist.
     */
    public void setAsLastStop(boolean isLastStop) {
        if (isLastStop && nextButtonLabel != null && nextButtonIcon != null) {
            // The checkmark gets 4dp of right padding; the map-pointer branch resets it to zero so
            // a reused page does not keep it.
            int padding = DisplayUtil.dpToPx(getContext(), 4);
            nextButtonIcon.setPadding(0, 0, padding, 0);
            Drawable icon = DrawableUtil.tint(getContext(), R.drawable.ic_checkmark, R.color.button_primary_bgd);
            nextButtonIcon.setImageDrawable(icon);
            nextButtonLabel.setText(R.string.FINISH_TOUR);
        } else if (nextButtonLabel != null && nextButtonIcon != null) {
            nextButtonIcon.setPadding(0, 0, 0, 0);
            Drawable icon = DrawableUtil.tint(getContext(), R.drawable.ic_map_pointer, R.color.button_primary_bgd);
            nextButtonIcon.setImageDrawable(icon);
            nextButtonLabel.setText(R.string.NEXT_DESTINATION);
        }
    }

    /**
     * Accepts null: the name and description then become empty and the photo count is
     * hidden.
     */
    public void refresh(GuideTourStop stop) {
        tourStop = stop;
        setStopImage(tourStop);
        setName(tourStop);
        setDescription(tourStop);
        setAudioPlayer(tourStop);
        setNumPhotos(tourStop);

        // Only refreshed once the popup exists; a popup created later reads tourStop itself.
        if (progressPopup != null) {
            progressPopup.refresh(tourStop);
        }
    }

    /**
     * Skipped when no product identifier was found in the intent or no stop has been set yet.
     */
    @Override
    public void onPageSelected() {
        if (!TextUtils.isEmpty(productIdentifier) && tourStop != null) {
            // Arriving at this page ends the en-route state for the stop's tour.
            tourPreferences.setEnrouteToStop(productIdentifier, tourStop.getTourId(), false);

            if (audioPlayerView.isAudioAvailable()) {
                devicePositionDetector.registerListener();
            }

            autoPlayAudio();
            progressIndicator.refresh(tourStop);
        }
    }

    @Override
    public void onNextPage() {
        if (!TextUtils.isEmpty(productIdentifier) && tourStop != null) {
            // A missing rank is saved as -1 rather than skipping the save.
            float rank  = tourStop.getRank() == null ? -1 : tourStop.getRank().floatValue();
            Persistence.TOUR_PREFERENCES.get().setCurrentStopPosition(productIdentifier, tourStop.getTourId(), rank);
        }

        // Runs even when the position was not saved, so leaving the page always stops position
        // updates and releases the player.
        this.devicePositionDetector.unregisterListener();
        this.audioPlayerView.cleanup();
    }

    @Override
    public void setNavigationPageClickListener(NavigationPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void setAudioService(AudioPlayerService audioService) {
        if (audioPlayerView != null) {
            audioPlayerView.setAudioService(audioService);
        }
    }

    /**
     * Binds every child view once; the next button forwards to the page listener only if one has
     * been set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        nextButtonLabel = (TextView) findViewById(R.id.nextButtonLabel);
        nextButtonIcon = (ImageView) findViewById(R.id.nextButtonIcon);
        Drawable icon = DrawableUtil.tint(getContext(), R.drawable.ic_map_pointer, R.color.button_primary_bgd);
        nextButtonIcon.setImageDrawable(icon);
        stopImageView = (ImageView) findViewById(R.id.stopImage);
        stopImageView.setOnClickListener(stopImageClickListener);
        stopName = (TextView) findViewById(R.id.name);
        descriptionView = (TourDescriptionView) findViewById(R.id.description);
        audioPlayerView = (TourAudioPlayerView) findViewById(R.id.audioPlayer);
        progressIndicator = (TourProgressIndicatorView) findViewById(R.id.progressIndicator);
        progressIndicator.setOnClickListener(progressButtonClickListener);
        numPhotos = (TextView) findViewById(R.id.numPhotos);

        findViewById(R.id.nextScreenButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onNextClicked();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.activityObservable.unregister(activityObserver);
        devicePositionDetector.unregisterListener();
    }

    private void showListenTutorialDialog() {
        if (listenTutorialDialog == null) {
            listenTutorialDialog = TourListenTutorialDialogFragment.newInstance();
        }
        listenTutorialDialog.show(activity);
    }

    private void dismissListenTutorialDialog() {
        if (listenTutorialDialog != null) {
            listenTutorialDialog.dismiss();
        }
    }

    /**
     * The tutorial is shown only on the overall first stop and only without a wired headset. The
     * metrics record whether playback started on its own.
     */
    private void autoPlayAudio() {
        boolean isWiredHeadsetOn = audioPlayerView.isWiredHeadsetOn();
        tourMetrics.setAutoPlayAudio(isWiredHeadsetOn);
        if (isWiredHeadsetOn) {
            audioPlayerView.play();
        } else if (isOverallFirstStop()) {
            showListenTutorialDialog();
        }
    }

    /**
     * Loads the stop's first image from the guide bundle through Picasso; with no image, the view
     * keeps whatever it showed before.
     */
    private void setStopImage(GuideTourStop tourStop) {
        if (stopImageView != null && tourStop != null && !TextUtils.isEmpty(productIdentifier)) {
            String imageFileName = getStopImage(tourStop.getId());
            if (!TextUtils.isEmpty(imageFileName)) {
                GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
                Picasso.with(getContext())
                        .load(guideBundle.getFileUri(imageFileName))
                        .placeholder(R.drawable.cover_placeholder)
                        .into(stopImageView);
            }
        }
    }

    private void setNumPhotos(GuideTourStop tourStop) {
        // A null stop counts as zero images. The label appears only for two or more, so a single
        // photo or none hides it, but its text is still updated.
        long imagesCount = tourStop != null ? tourPersistence.getTourStopImagesCount(tourStop.getId()) : 0;
        boolean multipleImages = imagesCount > 1;
        numPhotos.setVisibility(multipleImages ? View.VISIBLE : View.GONE);
        numPhotos.setText(getResources().getString(R.string.NUM_PHOTOS, imagesCount));
    }

    private void setName(GuideTourStop tourStop) {
        String name = tourStop != null ? tourStop.getName() : "";
        stopName.setText(name);
    }

    private void setDescription(GuideTourStop tourStop) {
        String description = tourStop != null ? tourStop.getDescription() : "";
        descriptionView.setDescription(description);
    }

    /**
     * Prepares the player for this stop's audio on the track read from the intent, along with
     * media metadata (stop name, tour name, art URI) and the analytics event sent when it plays.
     */
    private void setAudioPlayer(GuideTourStop tourStop) {
        if (audioPlayerView != null && tourStop != null && !TextUtils.isEmpty(productIdentifier)) {
            GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
            GuideTour tour = tourPersistence.getGuideTour(tourStop.getTourId());
            // An unknown tour gives an empty subtitle and a tour id of 0 in the tracker event.
            String tourName = tour != null ? tour.getName() : "";
            long tourId = tour != null ? tour.getId() : 0;

            TourMediaFileManager fileManager = new TourMediaFileManager(productIdentifier, tourPersistence);
            GuideTourMedia audioFile = tourPersistence.getTourMediaByTrack(trackId, tourStop.getId(), false);
            Uri audioFileUri = fileManager.getMediaFileUri(getContext(), audioFile);
            audioPlayerView.setAudioUri(audioFileUri);

            String imageFileName = getStopImage(tourStop.getId());
            Uri imageFileUri = guideBundle.getFileUri(imageFileName);

            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, tourStop.getName());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, tourName);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, imageFileUri != null ? imageFileUri.toString() : "");
            audioPlayerView.setAudioMetadata(metadataBuilder.build());

            TrackerEvent event = tourMetrics.createAudioPlayedTrackerEvent(guideId, tourId, audioFile);
            audioPlayerView.setTrackerEvent(event);
        }
    }

    /**
     * Takes the first image persistence lists for the stop and returns an empty string when it has
     * none.
     */
    private String getStopImage(long tourStopId) {
        List<GuideTourStopImage> stopImages = tourPersistence.getTourStopImages(tourStopId);
        return !stopImages.isEmpty() ? stopImages.get(0).getImage() : "";
    }

    private boolean isOverallFirstStop() {
        // The rank is truncated to an int, so a rank of 0.7 also counts as the first stop; a null
        // rank becomes -1 and never matches.
        return tourStop != null && (tourStop.getRank() != null ? tourStop.getRank().intValue() : -1) == 0;
    }

    /**
     * Fields keep their defaults when the intent or its extras are missing. When GuideParams
     * throws, the exception is printed, and trackId is then not read either.
     */
    private void extractIntentExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                try {
                    GuideParams params = new GuideParams(extras);
                    Guide guide = params.getGuide();
                    // Without a guide, the product identifier is empty, which disables image
                    // loading, audio setup and the page-selection logic.
                    productIdentifier = guide != null ? params.getGuide().getProductIdentifier() : "";
                    guideId = guide != null ? guide.getGuideId() : 0L;
                    // Bundle.getLong yields 0 when the extra is absent.
                    trackId = extras.getLong("trackId");
                } catch(RuntimeException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
