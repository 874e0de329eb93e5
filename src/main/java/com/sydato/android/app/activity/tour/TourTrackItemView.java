/*
 * Shows one audio track of a tour as a list row and, when the row is tapped, either opens tour
 * navigation for that track or first downloads the media it needs. onFinishInflate reads the guide
 * and tour ids from the host activity's intent. bindObject then fills the row and creates the
 * persistence, file manager, dialogs and metrics objects. onClick and the two dialog listeners
 * rely on those objects, so a row must be bound before it is tapped. The host context is cast to
 * TourTrackSelectionActivity throughout, so the view only works inside that activity.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.tour.media.DownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.RetryDownloadMediaDialogFragment;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourMediaTrack;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.themeable.ChameleonGBLinearLayout;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.Guide;
import com.sydato.bindableadapter.ItemBinder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class TourTrackItemView
        extends ChameleonGBLinearLayout
        implements View.OnClickListener, ItemBinder<GuideTourMediaTrack> {

    private RoundedImageView tourTrackImage;
    private TextView tourTrackTitle;
    private TextView tourTrackDescription;
    /**
     * guideId, productIdentifier and tourId are filled from the activity's intent in
     * onFinishInflate. They keep their defaults (0 and null) when the extras are missing or cannot
     * be parsed.
     */
    private long guideId;
    private String productIdentifier;
    private long tourId;
    private GuideTourMediaTrack mediaTrack;
    /**
     * Gets the outcome of the download dialog. Each outcome is logged to metrics, and the cancel
     * flag (last argument) is true only when the user cancelled.
     */
    private DownloadMediaDialogFragment.DialogProgressListener dialogProgressListener = new DownloadMediaDialogFragment.DialogProgressListener() {

        @Override
        public void onError(float totalMb, long time) {
            tourMetrics.trackAudioDownload(false, totalMb, time, false);
            // A failed download offers a retry through retryDialog instead of opening navigation.
            retryDialog.show((TourTrackSelectionActivity) getContext());
        }

        @Override
        public void onComplete(long time) {
            tourMetrics.trackAudioDownload(true, 1.0f, time, false);
            // Once the media is present this does the same as the no-download branch of onClick:
            // it opens navigation and finishes the selection screen so Back does not return to it.
            TourNavigationActivity.start(
                    (TourTrackSelectionActivity) getContext(),
                    guideId,
                    tourId,
                    mediaTrack.getId());
            ((TourTrackSelectionActivity) getContext()).finish();
        }

        @Override
        public void onCancelled(float totalMb, long time) {
            tourMetrics.trackAudioDownload(false, totalMb, time, true);
        }

    };
    private RetryDownloadMediaDialogFragment.ActionClickListener dialogActionClickListener = new RetryDownloadMediaDialogFragment.ActionClickListener() {

        @Override
        public void onPositive() {
            // The ids are resolved through helpers here, so a track without a tour logs -1, and a
            // track with no stored media rows logs track id -1.
            tourMetrics.enqueueAudioDownload(guideId, getTourId(mediaTrack.getGuideTour()), getTrackId(mediaTrack.getGuideTour(), mediaTrack));
            downloadMediaDialog.show((TourTrackSelectionActivity) getContext(), getRequiredMedia(mediaTrack.getGuideTour(), mediaTrack));
            retryDialog.dismiss();
        }

        @Override
        public void onNegative() {
            retryDialog.dismiss();
        }

    };
    private DownloadMediaDialogFragment downloadMediaDialog;
    private RetryDownloadMediaDialogFragment retryDialog;
    private TourPersistence tourPersistence;
    private TourPreferences tourPreferences;
    private TourMediaFileManager tourMediaFileManager;
    private TourMetrics tourMetrics;

    /**
     * Registering itself as the click listener makes the whole row tappable and routes taps to
     * onClick.
     */
    public TourTrackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // An empty list means every file for the track is already available, and also covers a
        // track with no tour (see getRequiredMedia).
        List<String> requiredMedia = getRequiredMedia(mediaTrack.getGuideTour(), mediaTrack);
        if (requiredMedia.isEmpty()) {

            tourPreferences.getCurrentStopPosition(productIdentifier, tourId);
            tourPreferences.getCurrentMediaTrack(productIdentifier, tourId);

            TourNavigationActivity.start(
                    (TourTrackSelectionActivity) getContext(),
                    guideId,
                    tourId,
                    mediaTrack.getId());
            ((TourTrackSelectionActivity) getContext()).finish();

        } else {
            // download media for selected track
            tourMetrics.enqueueAudioDownload(guideId, mediaTrack.getGuideTour().getId(), mediaTrack.getId());
            // Navigation is not started here. It starts from dialogProgressListener.onComplete
            // once the download finishes.
            downloadMediaDialog.show((TourTrackSelectionActivity) getContext(), requiredMedia);
        }
    }

    @Override
    public void bindObject(GuideTourMediaTrack mediaTrack) {
        // Kept so that onClick and the dialog listeners act on the track currently bound to this
        // row.
        this.mediaTrack = mediaTrack;

        Drawable placeholder = AvatarPlaceholderDrawer.createAvatar(getContext(), mediaTrack.getTitle(), false);
        // The check is on the title. Any track with a non-empty title goes through Picasso with
        // the title-based avatar as placeholder, while an empty title shows only that avatar.
        if (mediaTrack.getTitle().isEmpty()) {
            tourTrackImage.setImageDrawable(placeholder);
        } else {
            GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());

            Picasso.with(getContext())
                    .load(guideBundle.getFileUri(mediaTrack.getImage()))
                    .fit()
                    .centerCrop()
                    .placeholder(placeholder)
                    .into(tourTrackImage);
        }

        tourTrackTitle.setText(mediaTrack.getTitle());
        tourTrackDescription.setText(mediaTrack.getDescription());

        // These objects are recreated on every bind. They depend on guideId and productIdentifier,
        // so they need onFinishInflate to have run first.
        tourPreferences = Persistence.TOUR_PREFERENCES.get();
        tourPersistence = Persistence.TOUR_PERSISTENCE.get(guideId);
        tourMediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);

        downloadMediaDialog = DownloadMediaDialogFragment.newInstance();
        downloadMediaDialog.setDialogProgressListener(dialogProgressListener);
        retryDialog = RetryDownloadMediaDialogFragment.newInstance();
        retryDialog.setActionClickListener(dialogActionClickListener);
        tourMetrics = new TourMetrics();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tourTrackImage = (RoundedImageView) findViewById(R.id.tourTrackImage);
        tourTrackTitle = (TextView) findViewById(R.id.tourTrackTitle);
        tourTrackDescription = (TextView) findViewById(R.id.tourTrackDescription);

        // This runs before any bindObject call, which is what makes guideId and productIdentifier
        // available when bindObject builds persistence and loads images.
        extractIntentExtras();
    }

    /**
     * Asks the file manager which files still need downloading for this tour and track. Without a
     * tour it returns an immutable empty list, which onClick treats as nothing to download.
     */
    private List<String> getRequiredMedia(GuideTour guideTour, GuideTourMediaTrack mediaTrack) {
        if (guideTour != null) {
            return tourMediaFileManager.getRequiredMedia((TourTrackSelectionActivity) getContext(), guideTour.getId(), mediaTrack.getId());
        }
        return Collections.<String>emptyList();
    }

    /**
     * Uses the track id of the first stored media row for this tour and track. It returns -1 when
     * there is no tour or no media row.
     */
    private long getTrackId(GuideTour guideTour, GuideTourMediaTrack mediaTrack) {
        if (guideTour != null) {
            List<GuideTourMedia> tourMedia = tourPersistence.getTourMedia(guideTour.getId(), mediaTrack.getId());
            return tourMedia.isEmpty() ? -1 : tourMedia.get(0).getTrackId();
        }

        return -1;
    }

    private void extractIntentExtras() {
        if (((Activity) getContext()).getIntent() == null) {
            return;
        }

        Bundle extras = ((Activity) getContext()).getIntent().getExtras();
        if (extras == null) {
            return;
        }

        try {
            GuideParams guideParams = new GuideParams(extras);
            Guide guide = guideParams.getGuide();
            guideId = guide != null ? guide.getGuideId() : 0L;
            productIdentifier = guide != null ? guide.getProductIdentifier() : "";

            String tourIdStr = extras.getString("id", "");
            // The tour id travels as a string under "id". For example "42" becomes 42L and an
            // empty value becomes 0L. A non-numeric value throws NumberFormatException, which is
            // caught below and leaves tourId unchanged.
            tourId = TextUtils.isEmpty(tourIdStr) ? 0L : Long.valueOf(tourIdStr);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private long getTourId(GuideTour guideTour) {
        return guideTour != null ? guideTour.getId() : -1L;
    }

}
