/*
 * An Event subclass that adds no fields or methods of its own.
 */
package com.sydato.android.offboarding;

import com.sydato.android.messaging.event.Event;

public class DismissOffboardingEvent extends Event {
}
