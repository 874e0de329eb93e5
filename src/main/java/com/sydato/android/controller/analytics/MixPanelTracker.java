/*
 * Implements AnalyticsTracker on the Mixpanel client. Events are sent at once with their
 * properties as JSON, pending events are kept in a map, and super properties are managed too.
 * Every operation is gated by a flag set once in the constructor from the use_analytics boolean
 * resource. When the flag is off, events are dropped, nothing is queued, dequeue returns null and
 * queue checks return false.
 */
package com.sydato.android.controller.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sydato.android.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelTracker implements AnalyticsTracker {

    private final MixpanelAPI tracker;

    private boolean isEnabled = false;

    /**
     * Each key holds one event, so queuing again under the same key replaces the previous event.
     */
    private Map<String, TrackerEvent> events;

    public MixPanelTracker(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.getBoolean("enableAnalytics", false);
        boolean useAnalytics = context.getResources().getBoolean(R.bool.use_analytics);
        tracker = MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixpanel_project_token));

        setEnableTracker(useAnalytics);

        events = new HashMap<>();
    }

    @Override
    public void trackEvent(TrackerEvent trackerEvent) {
        if (isEnabled()) {
            // The property map is wrapped in a JSONObject for Mixpanel's track call.
            tracker.track(trackerEvent.getEventName(), new JSONObject(trackerEvent.getProperties()));
        }
    }

    @Override
    public void enqueueTrackingEvent(TrackerEvent trackerEvent) {
        if (isEnabled()) {
            events.put(trackerEvent.getEventName(), trackerEvent);
        }
    }

    @Override
    public void enqueueTrackingEvent(String contextId, TrackerEvent trackerEvent) {
        if (isEnabled()) {
            events.put(contextId, trackerEvent);
        }
    }

    @Override
    public TrackerEvent dequeueTrackingEvent(String trackingEventType) {
        TrackerEvent trackerEvent = null;
        if (isEnabled()) {
            trackerEvent = events.get(trackingEventType);
            events.remove(trackingEventType);
        }
        return trackerEvent;
    }

    @Override
    public boolean isTrackingEventQueued(String type) {
        if (isEnabled()) {
            return events.containsKey(type);
        }
        return false;
    }

    @Override
    public void registerPersistentProperty(String key, String value) {
        if (isEnabled()) {
            // Super properties are attached by Mixpanel to every later event from this client.
            tracker.registerSuperProperties(getPropertyFrom(key, value));
        }
    }

    @Override
    public void registerPersistentPropertyOnce(String key, String value){
        if (isEnabled()) {
            // The Once variant leaves an already registered value for the key unchanged.
            tracker.registerSuperPropertiesOnce(getPropertyFrom(key, value));
        }
    }

    @Override
    public void unregisterPersistentProperty(String key) {
        if (isEnabled()) {
            tracker.unregisterSuperProperty(key);
        }
    }

    /**
     * If put throws a JSONException, the empty object is returned and nothing is registered under
     * the key.
     */
    private JSONObject getPropertyFrom(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private boolean isEnabled() {
        return isEnabled;
    }

    private void setEnableTracker(boolean enable) {
        isEnabled = enable;
    }
}
