/*
 * Builds analytics events for a guided tour and passes them to AnalyticsTrackerUtil. Tour-start,
 * audio-download and audio-play events are enqueued first, then dequeued by event name, given
 * outcome properties and sent with the owner id. Stop, end and pause events are built and sent in
 * one call. Two static timestamps and a static auto-play flag are shared by all instances, so
 * time_since_start and download_duration count from the latest enqueueTourStarted or
 * enqueueAudioDownload in the process. Most events also carry the hour of day and, when one is
 * known, a position with its accuracy.
 */
package com.sydato.android.app.activity.tour;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideTour;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourStop;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class TourMetrics {

    /**
     * Set by enqueueTourStarted. While it is still 0, time_since_start is the number of minutes
     * since the Unix epoch.
     */
    private static long startTimestamp;
    /**
     * Set by enqueueAudioDownload and read by getDownloadDurationInSeconds.
     */
    private static long mediaDownloadStartTimestamp;

    /**
     * One-shot flag: setAutoPlayAudio sets it, and trackAudioPlayed reads it and resets it to
     * false, so it applies only to the next play report.
     */
    private static boolean autoPlayAudio = false;

    /**
     * Records the start time and queues a bare TourStarted event. trackTourStarted must follow to
     * add the tour details and send it.
     */
    public void enqueueTourStarted() {
        startTimestamp = System.currentTimeMillis();

        AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder()
                        .setEvent("TourStarted")
                        .build());
    }

    public void trackTourStarted(
            long guideId,
            GuideTour tour,
            Location savedLocation) {

        // When the dequeue yields null, no TourStarted event is sent.
        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("TourStarted");
        if (trackerEvent != null) {
            trackerEvent
                .addProperty("guide_id", guideId);
            if (tour != null) {
                trackerEvent
                    .addProperty("tour_id", tour.getId());
            }
            if (savedLocation != null) {
                trackerEvent
                    .addProperty("position", savedLocation.getLatitude() + "," + savedLocation.getLongitude());
                trackerEvent
                    .addProperty("position_accuracy", savedLocation.getAccuracy());
            }
            // Hour from a Joda DateTime in the default time zone, 0 to 23.
            trackerEvent.addProperty("hour_of_day", getHourOfDay());

            AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
        }
    }

    /**
     * Sends the same payload as trackTourStopDeclaration; only the event name differs.
     */
    public void trackTourStopReached(
            long guideId,
            GuideTourStop stop,
            Location savedLocation) {

        trackReachedStop("TourStopReached", guideId, stop, savedLocation);
    }

    public void trackTourStopDeclaration(
            long guideId,
            GuideTourStop stop,
            Location savedLocation) {

        trackReachedStop("TourStopDeclaration", guideId, stop, savedLocation);
    }

    /**
     * Unlike the start event, this one has no queued counterpart and is sent at once. Its
     * time_since_start is in whole minutes since the last enqueueTourStarted.
     */
    public void trackTourEnded(
            long guideId,
            GuideTour tour,
            Location savedLocation) {
        final TrackerEvent trackerEvent = new TrackerEventBuilder()
                .setEvent("TourEnded")
                .addProperty("guide_id", guideId)
                .build();
        if (tour != null) {
            trackerEvent
                .addProperty("tour_id", tour.getId());
        }
        if (savedLocation != null) {
            trackerEvent
                .addProperty("position", savedLocation.getLatitude() + "," + savedLocation.getLongitude());
            trackerEvent
                .addProperty("position_accuracy", savedLocation.getAccuracy());
        }
        trackerEvent
                .addProperty("hour_of_day", getHourOfDay());
        trackerEvent
                .addProperty("time_since_start", getDurationInMinutes());
        AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
    }

    /**
     * Stores the download start time and queues the event with the owner id. trackAudioDownload
     * later dequeues it by name and adds the outcome.
     */
    public void enqueueAudioDownload(long guideId, long tourId, long mediaId) {
        mediaDownloadStartTimestamp = System.currentTimeMillis();

        AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder()
                .setEvent("AudioDownload")
                .addProperty("guide_id", guideId)
                .addProperty("tour_id", tourId)
                .addProperty("tour_track_id", mediaId)
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }

    public void trackAudioDownload(boolean didComplete, float percent, long downloadSize, boolean cancelled) {
        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("AudioDownload");
        if (trackerEvent != null) {
            // Whole seconds since enqueueAudioDownload, truncated, so 4,900 ms gives 4.
            trackerEvent
                    .addProperty("download_duration", getDownloadDurationInSeconds());
            trackerEvent
                    .addProperty("did_complete", didComplete);
            // The size is scaled to the largest power of 1024 that fits and carries no unit
            // suffix; see readableFileSize.
            trackerEvent
                    .addProperty("payload_downloaded", readableFileSize(downloadSize));
            // Formatted to one decimal place, so 57.26f becomes "57.3".
            trackerEvent
                    .addProperty("percent_downloaded", new DecimalFormat("0.0").format(percent));
            trackerEvent
                    .addProperty("download_cancelled", cancelled);
            AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
        }
    }

    /**
     * Returns null when mediaRecord is null. The caller keeps the result and passes it to
     * enqueueAudioPlayed or trackAudioPaused.
     */
    public TrackerEvent createAudioPlayedTrackerEvent(long guideId, long tourId, GuideTourMedia mediaRecord) {
        TrackerEvent event = null;
        if (mediaRecord != null) {
            event = new TrackerEventBuilder()
                    .setEvent("AudioPlayed")
                    .addProperty("guide_id", guideId)
                    .addProperty("tour_id", tourId)
                    .addProperty("tour_stop_id", mediaRecord.getTourStopId())
                    .addProperty("tour_media_id", mediaRecord.getId())
                    .addProperty("tour_track_id", mediaRecord.getTrackId())
                    .addProperty("enroute", mediaRecord.getPlaysEnroute())
                    .build();
            // organization_id is added only when the owner id is positive.
            if (GlobalsUtil.GUIDE_OWNER_ID > 0) {
                event.addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID);
            }
        }
        return event;
    }

    public void setAutoPlayAudio(boolean autoPlay) {
        autoPlayAudio = autoPlay;
    }

    /**
     * Rebuilds an AudioPlayed event from the given event's properties and queues it for
     * trackAudioPlayed. A null argument queues nothing.
     */
    public void enqueueAudioPlayed(TrackerEvent trackerEvent) {
        if (trackerEvent != null) {
            AnalyticsTrackerUtil.enqueueTrackingEvent(
                    new TrackerEventBuilder(trackerEvent.getProperties())
                            .setEvent("AudioPlayed")
                            .build());
        }
    }

    public void trackAudioPlayed(String playbackMethod, boolean completed, boolean displayed, long durationPlayedMillis) {
        // The flag is read and cleared before the dequeue, so it is reset even when no event is
        // queued.
        boolean autoPlayed = autoPlayAudio;
        autoPlayAudio = false;

        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent("AudioPlayed");
        if (trackerEvent != null) {
            trackerEvent
                .addProperty("playback_method", playbackMethod);
            // guide_id here comes from GlobalsUtil.GUIDE_ID, not from the value given to
            // createAudioPlayedTrackerEvent.
            trackerEvent
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID);
            trackerEvent
                .addProperty("completed", completed);
            // The displayed argument is reported under the key resumed.
            trackerEvent
                .addProperty("resumed", displayed);
            // Seconds are truncated, so 59,999 ms reports 59.
            trackerEvent
                .addProperty("duration_played", TimeUnit.MILLISECONDS.toSeconds(durationPlayedMillis));
            trackerEvent
                .addProperty("auto_played", autoPlayed);
            trackerEvent
                .addProperty("time_since_start", getDurationInMinutes());
            trackerEvent
                .addProperty("hour_of_day", getHourOfDay());

            // The location comes from persisted tour preferences, not from a parameter. It is left
            // out when none is saved.
            Location savedLocation = getLastSavedLocation();
            if (savedLocation != null) {
                trackerEvent
                    .addProperty("position", savedLocation.getLatitude() + "," + savedLocation.getLongitude());
                trackerEvent
                    .addProperty("position_accuracy", savedLocation.getAccuracy());
            }
            AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
        }
    }

    /**
     * Sent at once, not queued. The new AudioPaused event is built from the played event's
     * properties; reassigning the parameter leaves the caller's reference unchanged.
     */
    public void trackAudioPaused(TrackerEvent trackerEvent, String playbackMethod, long durationPlayedMillis) {
        if (trackerEvent != null) {
            trackerEvent = new TrackerEventBuilder(trackerEvent.getProperties())
                    .setEvent("AudioPaused")
                    .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                    .build();

            trackerEvent.addProperty("playback_method", playbackMethod);
            trackerEvent.addProperty("duration_played", TimeUnit.MILLISECONDS.toSeconds(durationPlayedMillis));
            trackerEvent.addProperty("time_since_start", getDurationInMinutes());
            trackerEvent.addProperty("hour_of_day", getHourOfDay());

            Location savedLocation = getLastSavedLocation();
            if (savedLocation != null) {
                trackerEvent
                    .addProperty("position", savedLocation.getLatitude() + "," + savedLocation.getLongitude());
                trackerEvent
                    .addProperty("position_accuracy", savedLocation.getAccuracy());
            }
            AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
        }
    }

    /**
     * Utilities
     */

    private void trackReachedStop(String eventName, long guideId, GuideTourStop stop, Location savedLocation) {
        // Shared body for reached and declared stops. The stop supplies both tour_id and
        // tour_stop_id.
        final TrackerEvent trackerEvent = new TrackerEventBuilder()
                .setEvent(eventName)
                .addProperty("guide_id", guideId)
                .build();
        if (stop != null) {
            trackerEvent
                .addProperty("tour_id", stop.getTourId());
            trackerEvent
                .addProperty("tour_stop_id", stop.getId());
        }
        if (savedLocation != null) {
            trackerEvent
                .addProperty("position", savedLocation.getLatitude() + "," + savedLocation.getLongitude());
            trackerEvent
                .addProperty("position_accuracy", savedLocation.getAccuracy());
            // distance_from_point needs both a location and a stop. It is given in meters,
            // computed over the sphere by SphericalUtil.
            if (stop != null) {
                trackerEvent
                    .addProperty("distance_from_point", getDistanceBetween(savedLocation, stop));
            }
        }
        trackerEvent
                .addProperty("hour_of_day", getHourOfDay());
        trackerEvent
                .addProperty("time_since_start", getDurationInMinutes());

        AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
    }

    /**
     * The group count is floor(log base 1024 of size), and size is divided by 1024 to that power.
     * For 1,572,864 bytes the log gives about 2.06, so the group count is 2 and the result is
     * 1,572,864 / 1,048,576 = "1.5". Sizes of zero or less give "0".
     */
    private String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        } else {
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups));
        }
    }

    /**
     * Great-circle distance in meters between the saved location and the stop's coordinates. The
     * stop's coordinates are converted through floatValue before the LatLng is built.
     */
    private double getDistanceBetween(Location a, GuideTourStop b) {
        return SphericalUtil.computeDistanceBetween(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude().floatValue(), b.getLongitude().floatValue()));
    }

    /**
     * Whole minutes, truncated, so 125,000 ms gives 2.
     */
    private long getDurationInMinutes() {
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - startTimestamp);
    }

    private long getDownloadDurationInSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mediaDownloadStartTimestamp);
    }

    private int getHourOfDay() {
        return new DateTime().getHourOfDay();
    }

    /**
     * Null when no tour preferences are stored or when getSavedLocation returns null.
     */
    private Location getLastSavedLocation() {
        TourPreferences tourPreferences = Persistence.TOUR_PREFERENCES.get();
        return tourPreferences != null ? tourPreferences.getSavedLocation() : null;
    }
}
