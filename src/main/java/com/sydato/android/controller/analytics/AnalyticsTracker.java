/*
 * Events are either sent at once with trackEvent or queued, optionally under a context id. A
 * queued event is taken back later by its type string, and isTrackingEventQueued tests for one
 * first. Persistent properties are set and removed by key.
 */
package com.sydato.android.controller.analytics;

/**
 * An analytics back end: sends events, holds events that wait for their duration, and keeps the
 * properties sent with every event.
 */
public interface AnalyticsTracker {

    void trackEvent(TrackerEvent trackerEvent);

    void enqueueTrackingEvent(TrackerEvent trackerEvent);

    void enqueueTrackingEvent(String contextId, TrackerEvent trackerEvent);

    TrackerEvent dequeueTrackingEvent(String trackingEventType);

    boolean isTrackingEventQueued(String type);

    void registerPersistentProperty(String key, String value);

    void registerPersistentPropertyOnce(String key, String value);

    void unregisterPersistentProperty(String key);
}
