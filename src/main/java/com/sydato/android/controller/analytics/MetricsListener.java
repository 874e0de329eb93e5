/*
 * Listens on the default greenrobot EventBus for guide save, save failure, download cancel and
 * delete, and ends the session named by the product identifier in TrackedSessionManager. On
 * failure, cancel or delete it also sends any event still queued under that identifier with
 * did_complete false. A successful save leaves that queued event in place. start() creates one
 * instance, which registers itself once.
 */
package com.sydato.android.controller.analytics;

import com.sydato.android.messaging.event.GuideDeleted;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.network.GuideDownloadCanceledEvent;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.util.AnalyticsTrackerUtil;

import de.greenrobot.event.EventBus;

public class MetricsListener {

    private static MetricsListener listener;

    /**
     * Calls after the first do nothing, so the bus never gets a second registration of this
     * listener.
     */
    public static void start() {
        if (listener == null) {
            listener = new MetricsListener();
        }
    }

    private MetricsListener() {
        // EventBus delivers each posted event on the main thread to the onEventMainThread method
        // whose parameter type matches it.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(GuideSaveComplete event) {
        String identifier = event.guide.getProductIdentifier();
        TrackedSessionManager.getInstance(null).endSession(identifier);
    }

    public void onEventMainThread(GuideSaveFailed event) {
        handleGuideSaveError(event.productIdentifier);
    }

    public void onEventMainThread(GuideDownloadCanceledEvent event) {
        handleGuideSaveError(event.productIdentifier);
    }

    private void handleGuideSaveError(String identifier) {
        cancelDownloadEvent(identifier);
        TrackedSessionManager.getInstance(null).endSession(identifier);
    }

    public void onEventMainThread(GuideDeleted event) {
        String identifier = event.productIdentifier;
        cancelDownloadEvent(identifier);
        TrackedSessionManager.getInstance(null).endSession(identifier);

    }

    /**
     * The queued event is keyed by product identifier, not by event name, so it is found by the
     * same identifier that names the session.
     */
    private void cancelDownloadEvent(String identifier) {
        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent(identifier);
        if (trackerEvent != null) {
            trackerEvent.addProperty("did_complete", false);
            AnalyticsTrackerUtil.trackEvent(trackerEvent);
        }
    }
}
