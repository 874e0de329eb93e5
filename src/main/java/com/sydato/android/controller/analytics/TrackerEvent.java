/*
 * Holds an event name and a mutable property map, plus a random UUID assigned at construction that
 * tells apart instances with the same name. The map is the one passed in, so addProperty changes
 * it for anyone else holding it, such as the TrackerEventBuilder that built the event.
 */
package com.sydato.android.controller.analytics;

import java.util.Map;
import java.util.UUID;

public class TrackerEvent {

    private String eventName;
    private Map<String, Object> properties;
    private String uuid;

    public TrackerEvent(String eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
        this.uuid = UUID.randomUUID().toString();
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Null or missing values come back as "", and others through String.valueOf; for example,
     * guide_id 34 becomes "34". Callers therefore test for empty, not null.
     */
    public String getProperty(String key) {
        Object o = properties.get(key);
        return o != null ? String.valueOf(o) : "";
    }

    /**
     * With a null map the property is silently dropped; returns this so calls can be chained.
     */
    public TrackerEvent addProperty(String key, Object property) {
        if (properties != null) {
            properties.put(key, property);
        }
        return this;
    }

    public String getUuid() {
        return uuid;
    }
}
