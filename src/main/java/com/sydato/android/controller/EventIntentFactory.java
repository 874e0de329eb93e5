/*
 * Maps intent-based URI launches to EventDetailsActivity, using NewIntentFactory's default
 * behaviour.
 */
package com.sydato.android.controller;

import com.sydato.android.controller.urilauncher.NewIntentFactory;
import com.sydato.android.feature.schedule.EventDetailsActivity;

public class EventIntentFactory extends NewIntentFactory {
    public EventIntentFactory() {
        super(EventDetailsActivity.class);
    }
}
