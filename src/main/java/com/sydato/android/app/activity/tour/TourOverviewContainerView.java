/*
 * Shows the overview screen of one guided tour: cover image, name, distance and time, description,
 * numbered stop list and a map, plus one button that starts or resumes the tour. The constructor
 * reads the guide id, product identifier and tour id from the hosting activity's intent, then
 * loads that guide's persistence and the tour's media tracks. onFinishInflate binds the child
 * views, and setTourId fills them through refresh. The button's click handler creates the download
 * and retry dialogs before either dialog listener can run, because both listeners use those fields
 * and the first entry of tracks. getTour may overwrite tourId with the first stored tour's id when
 * none was given.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.tour.media.DownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.RetryDownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TourOverviewContainerView extends RelativeLayout {
    /**
     * Stays 0 when the intent carries no guide, and it is the key used to look up the tour
     * persistence.
     */
    private long guideId = 0;
    private long tourId;
    private GuideParams params;
    private List<GuideTourMediaTrack> tracks;
    private String productIdentifier;

    private TourOverviewMapView mapView;
    private ImageView coverImageView;
    private TextView nameView;
    private TextView durationView;
    private TourDescriptionView descriptionView;
    private TourOverviewStopsView stopListView;
    private TextView beginTourLabel;
    private View actionButton;

    private TourResumePopupView resumePopupView;
    private RetryDownloadMediaDialogFragment retryDialog;
    /**
     * Handles the outcome of the media download dialog. Each outcome is recorded in metrics, a
     * failure opens the retry dialog, and completion starts navigation with the first track and
     * closes this activity.
     */
    private DownloadMediaDialogFragment.DialogProgressListener dialogProgressListener = new DownloadMediaDialogFragment.DialogProgressListener() {
        @Override
        public void onError(float progress, long bytes) {
            tourMetrics.trackAudioDownload(false, progress, bytes, false);

            // retryDialog is created in the click handler together with the download dialog that
            // calls this listener, so it is set whenever this runs.
            retryDialog.show((Activity) getContext());
        }

        @Override
        public void onComplete(long bytes) {
            tourMetrics.trackAudioDownload(true, 1, bytes, false);

            Activity activity = (Activity) getContext();
            // Only the first track is used because the download dialog is opened only on the path
            // where the tour has exactly one track.
            TourNavigationActivity.start(activity, guideId, tourId, tracks.get(0).getId());

            if (TourOverviewContainerView.this.activity != null)
                TourOverviewContainerView.this.activity.finish();
        }

        @Override
        public void onCancelled(float progress, long bytes) {
            tourMetrics.trackAudioDownload(false, progress, bytes, true);
        }
    };
    /**
     * Handles the retry dialog's buttons. Positive records a new download in metrics, reopens the
     * download dialog for the same required media and closes the retry dialog. Negative only
     * closes it.
     */
    private RetryDownloadMediaDialogFragment.ActionClickListener dialogActionClickListener = new RetryDownloadMediaDialogFragment.ActionClickListener() {
        @Override
        public void onPositive() {
            tourMetrics.enqueueAudioDownload(guideId, tourId, tracks.get(0).getId());
            downloadMediaDialog.show((Activity) getContext(), getRequiredMedia(getTour(), tracks.get(0)));
            retryDialog.dismiss();
        }

        @Override
        public void onNegative() {
            retryDialog.dismiss();
        }
    };
    private DownloadMediaDialogFragment downloadMediaDialog;

    private final TourPreferences tourPreferences;
    private final TourPersistence tourPersistence;
    private final ObservableActivity activity;
    private final TourMetrics tourMetrics;

    private TourMediaFileManager tourMediaFileManager;

    /**
     * Refreshes the button label on every activity resume so it matches the stop position stored
     * in tour preferences.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public void onResume() {
            super.onResume();

            setActionButtonLabel();
        }
    };

    /**
     * Expects the context to be an ObservableActivity, or the cast fails. Intent extras must be
     * read first because guideId and productIdentifier select the persistence and the media file
     * manager created below.
     */
    public TourOverviewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = (ObservableActivity) context;
        // Paired with unregister in onDetachedFromWindow.
        this.activity.activityObservable.register(this.activityObserver);
        extractIntentExtras();

        tourPreferences = Persistence.TOUR_PREFERENCES.get();
        tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
        tourMetrics = new TourMetrics();

        tourMediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);

        // tracks stays null when there is no persistence, and the click handler then sends the
        // user to the track selection screen.
        if (tourPersistence != null)
            tracks = tourPersistence.getTourMediaTracks(tourId);

        setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd));
    }

    /**
     * Switches the view to another tour: it reloads that tour's tracks, points the map at it and
     * redraws all text and images. Needs onFinishInflate to have run first, since mapView is
     * dereferenced.
     */
    public void setTourId(long tourId) {
        this.tourId = tourId;

        if(tourPersistence != null)
            this.tracks = tourPersistence.getTourMediaTracks(tourId);

        mapView.setTourId(tourId);

        refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TourActivity tourActivity;
        try {
            tourActivity = (TourActivity) getContext();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            tourActivity = null;
        }
        if (toolbar != null && tourActivity != null) {
            tourActivity.setSupportActionBar(toolbar);
            // The back arrow is left out in large tablet landscape mode.
            if (!Util.isLargeTabletLandscapeMode(getContext())) {
                if (tourActivity.getSupportActionBar() != null) {
                    tourActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ActionBarUtil.setBackButtonIcon(tourActivity, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
                }
            }
            ActionBarUtil.setOverflowIcon(toolbar, R.drawable.ic_actionbar_overflow, R.color.navbar_icon_primary);
        } else if (toolbar != null) {
            toolbar.setVisibility(GONE);
        }

        mapView = (TourOverviewMapView) findViewById(R.id.mapView);

        coverImageView = (ImageView) findViewById(R.id.coverImage);
        nameView = (TextView) findViewById(R.id.name);
        durationView = (TextView) findViewById(R.id.tourDuration);
        descriptionView = (TourDescriptionView) findViewById(R.id.description);
        stopListView = (TourOverviewStopsView) findViewById(R.id.stopList);

        actionButton = findViewById(R.id.actionButton);
        actionButton.setOnClickListener(actionClickListener);

        ImageView icon = (ImageView) findViewById(R.id.actionIcon);
        icon.setImageDrawable(DrawableUtil.tint(getContext(), R.drawable.ic_map_pointer, R.color.button_primary_bgd));

        beginTourLabel = (TextView) findViewById(R.id.beginTourLabel);
        // This can call getTour, which sets tourId to the first stored tour when none was passed
        // in the intent.
        setActionButtonLabel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the activity's observable would keep holding this view's observer after
        // the view leaves the window.
        this.activity.activityObservable.unregister(this.activityObserver);

        super.onDetachedFromWindow();
    }

    /**
     * Map visibility is set even without a tour; the other views are filled only when getTour
     * finds one.
     */
    private void refresh() {
        setMapView();

        GuideTour tour = getTour();
        if (tour != null) {
            setCoverImage(tour);
            setName(tour);
            setDescription(tour);
            setStopList(tour);
            setDuration(tour);
        }
    }

    private void setMapView() {
        // The map is hidden when Google Play services are unavailable on the device.
        boolean enabled = Util.isGooglePlayServicesAvailable(getContext());

        mapView.setVisibility(enabled ? VISIBLE : GONE);
    }

    private void setCoverImage(GuideTour tour) {
        // With a product identifier, the cover path is resolved to a file URI through the guide
        // bundle; otherwise only the placeholder image is loaded.
        if (!TextUtils.isEmpty(productIdentifier)) {
            GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
            Picasso.with(getContext())
                    .load(guideBundle.getFileUri(tour.getCover()))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.cover_placeholder)
                    .into(coverImageView);

        } else {
            Picasso.with(getContext())
                    .load(R.drawable.cover_placeholder)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.cover_placeholder)
                    .into(coverImageView);
        }
    }

    private void setName(GuideTour tour) {
        nameView.setText(tour.getName());
    }

    private void setDuration(GuideTour tour) {
        // Without persistence nothing is written, and the view keeps the text from the layout.
        if(tourPersistence != null) {
            List<GuideTourStop> stops = tourPersistence.getTourStops(tour.getId());

            TourDistanceCalculator distanceCalculator = new TourDistanceCalculator(tourPersistence, stops);
            double distanceMeter = distanceCalculator.getTotalTourDistance();
            double distanceMiles = distanceCalculator.convertToMiles(distanceMeter);
            String distanceStr;

            try {
                // The format keeps at most one decimal: 2.46 miles gives "2.5" and 3.0 gives "3".
                distanceStr = new DecimalFormat("#.#").format(distanceMiles);
            } catch (IllegalArgumentException e) {
                // If formatting fails, the distance part of the text is left empty.
                distanceStr = "";
            }

            TourTimeCalculator timeCalculator = new TourTimeCalculator(tourPersistence, productIdentifier, stops);
            // The time calculator gets 0 and the total distance in meters, not the miles value.
            long timeRemaining = timeCalculator.getTimeRemaining(getContext(), 0, distanceMeter);
            String timeStr = timeCalculator.intervalToHumanReadableTime(getContext(), timeRemaining);

            // TOUR_DURATION takes the distance and the time as its two format arguments.
            String text = getResources().getString(R.string.TOUR_DURATION, distanceStr, timeStr);

            durationView.setText(text);
        }
    }

    private void setDescription(GuideTour tour) {
        String description = tour != null ? tour.getDescription() : "";

        descriptionView.setDescription(description);
    }

    private void setStopList(GuideTour tour) {
        // Only the names are passed; TourOverviewStopsView adds the numbering.
        if(tourPersistence != null) {
            List<GuideTourStop> stops = tourPersistence.getTourStops(tour.getId());
            List<String> items = new ArrayList<>();

            for (GuideTourStop stop : stops) {
                items.add(stop.getName());
            }

            stopListView.setStops(items);
        }
    }

    /**
     * Shows BEGIN_TOUR while the stored stop position is negative and RESUME_TOUR for 0 and above.
     */
    private void setActionButtonLabel() {
        GuideTour tour = getTour();
        if (tour != null) {
            float currentRank = tourPreferences.getCurrentStopPosition(productIdentifier, tour.getId());
            int labelId = currentRank < 0 ? R.string.BEGIN_TOUR : R.string.RESUME_TOUR;

            beginTourLabel.setText(labelId);
        }
    }

    /**
     * Opens the resume popup for a tour that has already been started. It looks up the stop ranked
     * one after currentRank and the stored media track, then binds them with the tracks to a popup
     * that is created once and reused.
     */
    private void showStartOptions(float currentRank) {
        GuideTourStop currentStop = tourPersistence.getTourStopByRank(tourId, currentRank + 1);
        long currentTrackId = tourPreferences.getCurrentMediaTrack(productIdentifier, tourId);

        // A missing stop, or a stop without a rank, gives -1, which falls back to showing stop 1.
        int stopDisplayPosition = currentStop != null && currentStop.getRank() != null ? currentStop.getRank().intValue()
                : -1;

        if (stopDisplayPosition >= 0) {
            // Display ranks are one-based and stop ranks are zero-based
            stopDisplayPosition++;
        } else {
            stopDisplayPosition = 1;
        }

        // For example, a stop of rank 2 is shown as "3", and a missing stop as "1".
        String stopDisplayNumberStr = String.valueOf(stopDisplayPosition);

        if(resumePopupView == null) {
            resumePopupView = new TourResumePopupView(actionButton, activity, tourPreferences, productIdentifier, guideId);
        }

        resumePopupView.bind(tourId, stopDisplayNumberStr, currentTrackId, tracks);

        // Keeps the popup from being shown a second time when the button is pressed while it is
        // open.
        if(!resumePopupView.isShowing())
            resumePopupView.show();
    }

    /**
     * Lists the media handed to the download dialog, or an empty list when there is no tour. An
     * empty result lets the click handler start navigation at once. selectedTrack must not be null
     * when a tour is given.
     */
    private List<String> getRequiredMedia(GuideTour selectedTour, GuideTourMediaTrack selectedTrack) {
        return selectedTour != null ? tourMediaFileManager.getRequiredMedia(getContext(), selectedTour.getId(), selectedTrack.getId())
                : Collections.<String>emptyList();
    }

    /**
     * A stored stop position above 0 opens the resume popup. Otherwise, a tour with exactly one
     * track is started directly or after its media download, and any other track count, including
     * null tracks, opens track selection.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            float currentStopPosition = tourPreferences.getCurrentStopPosition(productIdentifier, tourId);

            // check if the user has already started this tour.
            if (currentStopPosition > 0) {
                showStartOptions(currentStopPosition);
            } else if (tracks != null && tracks.size() == 1) {
                // Both dialogs are recreated on every press and must exist before their listeners
                // fire.
                downloadMediaDialog = DownloadMediaDialogFragment.newInstance();
                downloadMediaDialog.setDialogProgressListener(dialogProgressListener);

                retryDialog = RetryDownloadMediaDialogFragment.newInstance();
                retryDialog.setActionClickListener(dialogActionClickListener);

                List<String> required = getRequiredMedia(getTour(), tracks.get(0));

                if(required.isEmpty()) {
                    TourNavigationActivity.start((Activity)getContext(), guideId, tourId, tracks.get(0).getId());
                } else {
                    downloadMediaDialog.show((Activity)getContext(), required);
                }
            } else {
                // there is not exactly one track for this tour. Direct the user to the selection screen
                TourTrackSelectionActivity.start(getContext(), guideId, tourId);
            }
        }
    };

    /**
     * Returns the tour for tourId. When tourId is 0 or less it returns the first stored tour and
     * stores that tour's id in tourId, so later calls and the click handler use it. Returns null
     * without persistence or without tours.
     */
    private GuideTour getTour() {
        GuideTour tour;

        if(tourPersistence != null) {
            if (tourId > 0) {
                tour = tourPersistence.getGuideTour(tourId);
            } else {
                List<GuideTour> tours = tourPersistence.getGuideTours();

                if (!tours.isEmpty())
                    tourId = tours.get(0).getId();

                tour = tours.isEmpty() ? null : tours.get(0);
            }
        } else {
            tour = null;
        }

        return tour;
    }

    /**
     * Reads the guide and the tour id from the intent extras. Any runtime failure, such as a
     * non-numeric "id", is printed, and fields not yet assigned keep their defaults: guideId 0,
     * productIdentifier null, tourId 0.
     */
    private void extractIntentExtras() {
        if (activity.getIntent() == null) {
            return;
        }

        Bundle extras = activity.getIntent().getExtras();

        if (extras == null) {
            return;
        }

        try {
            params = new GuideParams(extras);
            Guide guide = params.getGuide();

            this.guideId = guide != null ? guide.getGuideId() : 0;
            this.productIdentifier = guide != null ? guide.getProductIdentifier() : "";

            String idStr = extras.getString("id", "");
            // The tour id arrives as a string. An empty or absent value gives 0, which makes
            // getTour fall back to the first tour.
            this.tourId = !TextUtils.isEmpty(idStr) ? Long.valueOf(idStr) : 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
