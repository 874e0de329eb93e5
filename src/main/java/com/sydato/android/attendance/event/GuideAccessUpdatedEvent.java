/*
 * Event subclass with no fields, so only its type carries meaning.
 */
package com.sydato.android.attendance.event;

import com.sydato.android.messaging.event.Event;

public class GuideAccessUpdatedEvent extends Event {}
