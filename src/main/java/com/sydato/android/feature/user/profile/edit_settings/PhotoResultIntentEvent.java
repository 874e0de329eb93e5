/*
 * Wraps one Intent, set in the constructor and returned unchanged by getIntent, so it can be
 * delivered as an event.
 */
package com.sydato.android.feature.user.profile.edit_settings;

import android.content.Intent;

import com.sydato.android.messaging.event.Event;

/**
 * Event that carries a photo result intent.
 */
public class PhotoResultIntentEvent extends Event {
    private Intent intent;

    public PhotoResultIntentEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
