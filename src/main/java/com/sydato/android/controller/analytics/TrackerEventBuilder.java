/*
 * Gathers an event name and properties, then builds a TrackerEvent from them. build hands over the
 * builder's own map, so adding properties after build, or building twice, shares one map between
 * events. The map constructor copies its argument, so later additions leave the caller's map
 * untouched.
 */
package com.sydato.android.controller.analytics;

import java.util.HashMap;
import java.util.Map;

public class TrackerEventBuilder {

    private String event;
    private Map<String, Object> properties;

    public TrackerEventBuilder() {
        properties = new HashMap<>();
    }

    public TrackerEventBuilder(Map<String, Object> properties) {
        this.properties = new HashMap<>(properties);
    }

    public TrackerEventBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public TrackerEventBuilder addProperty(String key, Object value) {
        this.properties.put(key, value);
        return this;
    }

    /**
     * The event name stays null if setEvent was never called.
     */
    public TrackerEvent build () {
        return new TrackerEvent(event, properties);
    }

}
