/*
 * Callback for arriving at the stop a tour page leads to.
 */
package com.sydato.android.app.activity.tour;

/**
 * Told when the user arrives at the stop that a tour page is leading to.
 */
public interface GeofenceEventListener {
    void onArrived();
}
