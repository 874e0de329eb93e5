/*
 * Estimates how long the rest of a tour takes, in milliseconds, and formats such a duration as
 * text. The estimate adds the audio length of each stop from the current position to the end, then
 * the walking time for the remaining distance. Audio length comes from the media file's metadata,
 * with a two-minute fallback when there is no file or its length cannot be read.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.sydato.android.R;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourStop;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TourTimeCalculator {

    // meters per millisecond
    private static final double WALKING_SPEED = 0.0014;
    /**
     * 120000 ms, used whenever a stop's audio length is unknown.
     */
    private static final long APPROXIMATE_MEDIA_DURATION = 2 * 60 * 1000;

    private final TourMediaFileManager mediaFileManager;
    private final List<GuideTourStop> tourStops;
    private final TourPersistence tourPersistence;

    public TourTimeCalculator(TourPersistence tourPersistence, String productIdentifier, List<GuideTourStop> tourStops) {
        this.tourStops = tourStops;
        this.tourPersistence = tourPersistence;
        this.mediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);
    }

    public long getTimeRemaining(Context context, int currentStopPosition, double metersLeft) {
        long duration = 0;

        // A position outside the stop list gives -1, which skips the loop so only walking time is
        // counted.
        int firstStopIndex = currentStopPosition >= 0 && currentStopPosition < tourStops.size() ? currentStopPosition : -1;
        for (int i = firstStopIndex; i >=0 && i < tourStops.size(); i++) {
            GuideTourStop stop = tourStops.get(i);
            GuideTourMedia audio = tourPersistence.getTourMediaByTour(stop.getTourId(), stop.getId(), false);
            duration += calculateAudioDuration(context, audio);
        }

        // Example: two stops of unknown length and 700 m left give 2 × 120000 + 500000 = 740000
        // ms.
        duration += metersLeft / WALKING_SPEED;
        return duration;
    }

    /**
     * Splits the duration into days, hours and whole minutes; seconds are dropped and zero parts
     * are left out.
     */
    public String intervalToHumanReadableTime(Context context, long duration) {
        if (duration <= 0) {
            // Zero and negative durations both format as "0".
            return "0";
        }

        int days = (int) TimeUnit.MILLISECONDS.toDays(duration);
        long remainingDurationMillis = duration - (int)TimeUnit.DAYS.toMillis(days);

        int hours = (int) TimeUnit.MILLISECONDS.toHours(remainingDurationMillis);
        remainingDurationMillis = remainingDurationMillis - (int)TimeUnit.HOURS.toMillis(hours);

        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(remainingDurationMillis);

        StringBuilder sb = new StringBuilder();
        if (days >= 1) {
            sb.append(context.getResources().getQuantityString(R.plurals.TIME_DAYS, days, days).toLowerCase());
            sb.append(", ");
        }
        if (hours >= 1) {
            sb.append(context.getResources().getQuantityString(R.plurals.TIME_HOURS, hours, hours).toLowerCase());
            sb.append(", ");
        }
        if (minutes >= 1) {
            sb.append(context.getResources().getQuantityString(R.plurals.TIME_MINUTES, minutes, minutes).toLowerCase());
        } else if (sb.length() >= 2) {
            sb.delete(sb.length() - 2, sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Audio tied to a stop point or set to play en route is heard while walking, so it adds no
     * time beyond the walking estimate.
     */
    private long calculateAudioDuration(Context context, GuideTourMedia audioFile) {
        if (audioFile == null) {
            return APPROXIMATE_MEDIA_DURATION;
        }

        boolean isAudioEnrouteOrAtStop = audioFile.getTourStopPointId() != null || (audioFile.getPlaysEnroute() != null && audioFile.getPlaysEnroute());
        if (isAudioEnrouteOrAtStop) {
            return 0;
        }

        Uri uri = mediaFileManager.getMediaFileUri(context, audioFile);
        long duration = calculateDurationFromUri(context, uri);
        return duration > 0 ? duration : APPROXIMATE_MEDIA_DURATION;
    }

    /**
     * Returns 0 when the URI is null or the duration metadata is absent or unparsable, which the
     * caller turns into the two-minute fallback.
     */
    private long calculateDurationFromUri(Context context, Uri uri) {
        long duration = 0l;
        if (uri != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (NumberFormatException e) {
                // ignore
            } catch (IllegalArgumentException e) {
                // ignore
            } finally {
                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                    // Declared from API 29; nothing is left to free.
                }
            }
        }

        return duration;
    }
}
